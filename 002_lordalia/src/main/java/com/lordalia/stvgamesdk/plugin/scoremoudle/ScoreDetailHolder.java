package com.lordalia.stvgamesdk.plugin.scoremoudle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ui.holder.BaseAbsListViewHolder;

/**
 * Row of ScoreDetailDialog's list.
 */
public class ScoreDetailHolder extends BaseAbsListViewHolder<ScoreDetailBean> {
    private TextView tvName;
    private TextView tvScore;
    private TextView tvTime;

    public ScoreDetailHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_score_detail_item;
    }

    @Override
    protected void initView(View itemView) {
        // Views are looked up once per inflated row.
        tvName = (TextView) itemView.findViewById(R.id.tv_score_detail_name);
        tvScore = (TextView) itemView.findViewById(R.id.tv_score_detail_score);
        tvTime = (TextView) itemView.findViewById(R.id.tv_score_detail_time);
    }

    @Override
    public void bindData(ScoreDetailBean data, int position) {
        // Recycled rows come back here with an old item's text, so every field must be set on each
        // bind.
        tvName.setText(data.getTaskName());
        // The number is turned into a String, because setText(int) would treat it as a string
        // resource id.
        tvScore.setText(String.valueOf(data.getIntegralNumber()));
        tvTime.setText(data.getCreateTime());
    }
}
