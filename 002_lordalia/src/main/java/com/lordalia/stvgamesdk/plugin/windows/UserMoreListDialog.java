package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.home.CenterItemModel;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterItemView;

import java.util.List;

/**
 * Landscape "More" page of the user centre: the entries that did not fit in the side menu.
 */
public class UserMoreListDialog extends BaseDialog {
    private LinearLayout ll_more_list;

    public UserMoreListDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_more_list;
    }

    @Override
    public void initView(View rooView) {
        ll_more_list = (LinearLayout) rooView.findViewById(R.id.ll_more_list);
        setTopBarTitle((ScoreTopBarLayout) rooView.findViewById(R.id.more_list_top_bar), "更多");
    }

    public void setMoreCenterItemList(List<CenterItemModel> moreCenterItemList) {
        // Clears earlier rows first, so calling this again replaces the list instead of appending
        // to it.
        ll_more_list.removeAllViews();
        for (CenterItemModel model : moreCenterItemList) {
            UserCenterItemView itemView = new UserCenterItemView(mContext);
            itemView.setCenterItemModel(model);
            // Each entry can take focus so it can be reached by key navigation.
            itemView.setFocusable(true);
            ll_more_list.addView(itemView);
        }
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }
}
