/*
 * Shows a paged list of score-detail records plus the score passed in by the caller. initView
 * requests the first page, and each non-empty response is appended to an adapter that is created
 * on the first page. When the adapter renders its last row and the previous page was full, it
 * clears the flag and requests the next page, so only one page request is pending at a time. The
 * page number, page size and score are static, shared by every instance, and reset in dismiss.
 */
package com.lordalia.stvgamesdk.plugin.scoremoudle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.ui.adapter.BaseAbsListViewAdapter;
import com.lordalia.stvgamesdk.plugin.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.List;

/**
 * ScoreDetailDialog => 积分明细
 */

public class ScoreDetailDialog extends BaseDialog {
    private static final String TAG = "ScoreDetailDialog";
    private ListView lvScoreDetail;
    private TextView tvMyScore;

    /**
     * True while the last page came back full; e.g. with page size 5, a page of 3 records sets it
     * false and paging stops.
     */
    private boolean hasScoreDetailItems = true;
    /**
     * Static, so it survives between instances until dismiss resets it to 1.
     */
    private static int pageNumber = 1;
    private static int pageSize = 5;

    private static String myScore = "0";

    public ScoreDetailDialog(@NonNull Context context, String score) {
        super(context);
        LOG.i(TAG, "ScoreDetailDialog = " + score);
        // Writes the shared static score, which show later displays.
        myScore = score;
    }

    @Override
    public int getLayout() {
        // Picks the portrait or landscape layout from the current orientation.
        return DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_score_detail_dialog_portrait : R.layout.layout_score_detail_dialog;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout rlTitle = findViewById(R.id.top_score_detail_layout);
        PercentLinearLayout scoreCenterLayout = findViewById(R.id.score_detail_center_layout);
        setLayoutShape(scoreCenterLayout, 24, "#F2242537");
        lvScoreDetail = (ListView) findViewById(R.id.lv_score_detail);
        tvMyScore = (TextView) findViewById(R.id.tv_score_detail_my_score);
        rlTitle.setTitleAndAction(mContext.getString(R.string.score_detail), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
        // Starts from the shared page number, normally 1 after the last dismiss.
        requestData(pageNumber);
    }

    /**
     * 请求数据
     *
     * @param pageNumber 当前页码
     */
    private void requestData(int pageNumber) {
        LOG.i(TAG,"start request score detail :"+pageNumber+" = "+pageSize);
        String userTk = InitInfo.getUserTk(getContext());
        Api.getScoreDetail(userTk, pageNumber, pageSize, new JsonCallback<List<ScoreDetailBean>>() {
            @Override
            public void onError(Exception e) {
                // Failures only show a toast, and the flag stays false, so no further page is
                // requested automatically.
                ToastUtil.show(mContext, e.getMessage());
            }

            @Override
            public void onResponse(List<ScoreDetailBean> scoreDetailBeans) {
                // A null or empty page ends paging without touching the adapter.
                if (scoreDetailBeans != null && !scoreDetailBeans.isEmpty()) {
                    LOG.i("JsonCallback", "print scoreDetailItems size :" + scoreDetailBeans.size());
                    // Only an exactly full page allows another request, e.g. 5 of 5 keeps paging
                    // on.
                    hasScoreDetailItems = scoreDetailBeans.size() == pageSize;
                    // The adapter is created and attached on the first non-empty page; later pages
                    // are appended to it.
                    if (adapter == null) {
                        adapter = new ScoreDetailAdapter(mContext);
                        adapter.addAll(scoreDetailBeans);
                        lvScoreDetail.setAdapter(adapter);
                    } else {
                        adapter.addAll(scoreDetailBeans);
                    }
                } else {
                    hasScoreDetailItems = false;
                }

            }
        });
    }

    private ScoreDetailAdapter adapter;

    private class ScoreDetailAdapter extends BaseAbsListViewAdapter<ScoreDetailBean> {

        private ScoreDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rendering the last row is the trigger for loading the next page.
            if (position == getCount() - 1) {
                // 滚动到最后一条记录
                if (hasScoreDetailItems) {
                    LOG.i(TAG, "request next page");
                    // 下一页回来之前不再请求，以免重画最后一行时跳页或重复
                    hasScoreDetailItems = false;
                    // Advances the shared page before requesting, e.g. page 1 becomes 2.
                    pageNumber += 1;
                    requestData(pageNumber);
                }
            }
            return super.getView(position, convertView, parent);
        }

        @Override
        public BaseAbsListViewHolder<ScoreDetailBean> onCreateHolder(Context context, int itemViewType) {
            return new ScoreDetailHolder(context);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void show() {
        super.show();
        LOG.i(TAG, "ScoreDetailDialog show");
        // The text is updated only once the view has been looked up in initView.
        if (tvMyScore != null) {
            tvMyScore.setText(mContext.getString(R.string.my_score, myScore));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LOG.i(TAG, "ScoreDetailDialog dismiss");
        // 重置分页状态和积分
        lvScoreDetail.setOnScrollListener(null);
        hasScoreDetailItems = true;
        pageSize = 5;
        pageNumber = 1;
        myScore = "0";
    }
}
