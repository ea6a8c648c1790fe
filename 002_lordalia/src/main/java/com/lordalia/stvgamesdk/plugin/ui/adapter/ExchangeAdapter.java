package com.lordalia.stvgamesdk.plugin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.Exchange;
import com.lordalia.stvgamesdk.plugin.ui.holder.BaseAbsListViewHolder;

/**
 * Grid of y-coin exchange offers: each cell shows the y coins and the points they cost.
 */
public class ExchangeAdapter extends BaseAbsListViewAdapter<Exchange> {

    public ExchangeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAbsListViewHolder<Exchange> onCreateHolder(Context context, int itemViewType) {
        // There is only one kind of row, so itemViewType is ignored.
        return new ExchangeHolder(context);
    }

    private static class ExchangeHolder extends BaseAbsListViewHolder<Exchange> {
        private TextView tvYCoin;
        private TextView tvIntegral;

        ExchangeHolder(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.layout_exchange_item;
        }

        @Override
        protected void initView(View itemView) {
            tvYCoin = (TextView) itemView.findViewById(R.id.tv_exchange_ycoin);
            tvIntegral = (TextView) itemView.findViewById(R.id.tv_exchange_integral);
        }

        @Override
        public void bindData(Exchange data, int position) {
            // The format strings take the count as their argument. mContext is the holder's
            // context, passed in by the adapter.
            tvYCoin.setText(mContext.getString(R.string.score_exchange_ycoin, data.getYNumber()));
            tvIntegral.setText(mContext.getString(R.string.score_exchange_integral, data.getIntegralNumber()));
        }
    }
}
