package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.home.CenterItemModel;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;

/**
 * 用户中心菜单的一项：图标、标题、描述、右侧文字和红点
 */
public class UserCenterItemView extends LinearLayout {
    private final ImageView ivIcon;
    private final TextView tvTitle;
    private final TextView tvDesc;
    private final TextView tvRightDesc;
    private final View redPoint;
    private CenterItemModel model;

    public UserCenterItemView(Context context) {
        this(context, null);
    }

    public UserCenterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCenterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setBackgroundResource(R.drawable.login_item_bg_selector);
        // Inflated into this view (attachToRoot true), so the ids below are found among its
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_user_center_item, this, true);
        ivIcon = (ImageView) findViewById(R.id.iv_uc_item_icon);
        tvTitle = (TextView) findViewById(R.id.tv_uc_item_title);
        tvDesc = (TextView) findViewById(R.id.tv_uc_item_desc);
        tvRightDesc = (TextView) findViewById(R.id.tv_uc_item_right_desc);
        redPoint = findViewById(R.id.v_uc_item_red_point);
    }

    /**
     * model must not be null; an icon resource of 0 leaves the previous icon in place.
     */
    public void setCenterItemModel(CenterItemModel model) {
        this.model = model;
        if (model.getIconRes() != 0) {
            ivIcon.setImageResource(model.getIconRes());
        }
        tvTitle.setText(model.getTitle());
        tvDesc.setText(model.getDesc());
        updateRightDesc(model.getRightDesc());
        setOnClickListener(model.getOnClickListener());
        updateRedPoint();
    }

    public void updateRightDesc(String rightDesc) {
        tvRightDesc.setText(rightDesc);
        // Null or empty text removes the right label from layout (GONE).
        tvRightDesc.setVisibility(TextUtils.isEmpty(rightDesc) ? GONE : VISIBLE);
    }

    public void showRedPoint() {
        redPoint.setVisibility(VISIBLE);
    }

    public void hideRedPoint() {
        redPoint.setVisibility(GONE);
    }

    /**
     * 服务端的红点值（FloatMenuBtnWindow.redPointValues）和上次点击时记下的值不同，说明有新内容，显示红点
     */
    public void updateRedPoint() {
        String key = model == null ? null : model.getTag();
        // No tag or no server value hides the dot; an unrecorded key reads as 0, so any nonzero
        // server value shows it.
        if (key != null && FloatMenuBtnWindow.redPointValues.containsKey(key)
                && FloatMenuBtnWindow.redPointValues.get(key) != PreferenceUitl.getInstance(getContext()).getInt(key, 0)) {
            showRedPoint();
        } else {
            hideRedPoint();
        }
    }
}
