package com.lordalia.stvgamesdk.plugin.home;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterItemView;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.List;

/**
 * Portrait "More" page of the user centre: the entries that did not fit in the side menu.
 */
// TODO(user centre)
public class UserMoreListPortraitDialog extends BaseDialog {
    private LinearLayout ll_more_list;

    public UserMoreListPortraitDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_more_list_portrait;
    }

    @Override
    public void initView(View rooView) {
        ll_more_list = (LinearLayout) rooView.findViewById(R.id.ll_more_list);
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) rooView.findViewById(R.id.more_list_top_bar);
        topBar.setTitleAndAction("更多", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMoreCenterItemList(List<CenterItemModel> moreCenterItemList) {
        ll_more_list.removeAllViews();
        for (CenterItemModel model : moreCenterItemList) {
            UserCenterItemView itemView = new UserCenterItemView(mContext);
            itemView.setCenterItemModel(model);
            itemView.setFocusable(true);
            ll_more_list.addView(itemView);
        }
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }
}
