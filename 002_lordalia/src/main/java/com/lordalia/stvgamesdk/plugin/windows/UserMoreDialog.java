/*
 * Lists other games in a focusable grid, built from a JSON list read through Analysis online
 * config under the key "more_game_server_info". The constructor parses the list in initData, drops
 * the entry for the running app's own package, and registers a click handler that opens a
 * GameDetailDialog for the chosen item. initView binds the grid to MyAdapter, which reads the same
 * moreGameInfos list, and sets the title bar action to close the dialog. The layout depends on
 * screen orientation.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalia.analysis.Analysis;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameInfo;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;

import java.util.List;

public class UserMoreDialog extends BaseDialog {
    private static final String TAG = "UserMoreGameDialog";
    private FocusGridView gv_more_game;
    /**
     * Stays null when the config string is empty, and the adapter then reports zero items.
     */
    private List<GameInfo> moreGameInfos;

    public UserMoreDialog(@NonNull Context context) {
        super(context);
        initData();
    }

    @Override
    public int getLayout() {
        //竖屏
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_more_game_portrait_dialog;
        }
        //横屏
        return R.layout.layout_more_game_dialog;
    }

    @Override
    public void initView(View rooView) {
        gv_more_game = (FocusGridView) rooView.findViewById(R.id.gv_more_game);
        // Focus goes to the grid so key navigation starts there.
        gv_more_game.requestFocus();
        MyAdapter myAdapter = new MyAdapter();
        gv_more_game.setAdapter(myAdapter);

        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.rl_title);
        // The title is empty, and its action only closes the dialog.
        topBarLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        //获取更多游戏数据
        String moreGameInfoStr = Analysis.getOnlineConfigParams("more_game_server_info");
        // An empty config string dismisses the dialog instead of showing an empty grid.
        if (!TextUtils.isEmpty(moreGameInfoStr)) {
            Gson gson = new Gson();
            moreGameInfos = gson.fromJson(moreGameInfoStr, new TypeToken<List<GameInfo>>() {
            }.getType());
            //去重，去掉本游戏
            String packageName = mContext.getPackageName();
            // An empty list returns early, before the click listener is registered.
            if (moreGameInfos.size() <= 0) {
                return;
            }
            // Only the first entry whose package name matches, ignoring case, is removed. For [A,
            // own, B] the loop removes index 1 and stops, leaving [A, B]; a second entry for the
            // own package would remain.
            for (int i = 0; i < moreGameInfos.size(); i++) {
                if (moreGameInfos.get(i).getPackageName().equalsIgnoreCase(packageName)) {
                    moreGameInfos.remove(i);
                    break;
                }
            }

        } else {
            dismiss();
        }

        gv_more_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes moreGameInfos directly, which lines up because the adapter
                // shows that list in order.
                GameDetailDialog gameDetailDialog = new GameDetailDialog(mContext, moreGameInfos.get(position));
                gameDetailDialog.show();
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero items, so the grid never asks getItem for a position.
            return moreGameInfos == null ? 0 : moreGameInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return moreGameInfos == null ? null : moreGameInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
            // only when convertView is null.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_more_game_item, parent, false);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_dec = (TextView) convertView.findViewById(R.id.tv_dec);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GameInfo gameInfo = (GameInfo) getItem(position);
            if (gameInfo != null) {
                // Only the first image path is loaded; an empty image list passes null to Glide.
                Glide.with(mContext)
                        .load(gameInfo.getImg().isEmpty() ? null : gameInfo.getImg().get(0).getPath())
                        .into(holder.iv_icon);
                holder.tv_dec.setText(gameInfo.getName());
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        private ImageView iv_icon;
        private TextView tv_dec;
    }
}
