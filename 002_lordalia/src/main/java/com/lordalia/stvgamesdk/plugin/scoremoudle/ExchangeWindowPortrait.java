package com.lordalia.stvgamesdk.plugin.scoremoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.Exchange;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;
import com.lordalia.stvgamesdk.plugin.scoremoudle.contract.ExchangeContract;
import com.lordalia.stvgamesdk.plugin.scoremoudle.presenter.ExchangePresenter;
import com.lordalia.stvgamesdk.plugin.ui.adapter.ExchangeAdapter;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

/**
 * Portrait version of ExchangeWindow: the offer grid and a confirmation page, without the result
 * animation.
 */
// TODO(score centre)
public class ExchangeWindowPortrait extends BaseMvpDialog<ExchangeContract.View, ExchangePresenter> implements ExchangeContract.View {
    private GridView gv_exchange;
    private ExchangeAdapter adapter;
    private View ll_exchange_message;
    private TextView tv_exchange_desc;
    private TextView tv_total_ycoin;
    private Exchange selectedExchange;
    private OnExchangeCompleteListener onExchangeCompleteListener;
    /**
     * -1: score unknown, the server decides.
     */
    private int totalScore = -1;

    public ExchangeWindowPortrait(@NonNull Context context) {
        super(context);
    }

    @Override
    protected ExchangePresenter createPresenter() {
        return new ExchangePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_exchange_portrait;
    }

    @Override
    public void initView(View rooView) {
        setTopBarTitle((ScoreTopBarLayout) rooView.findViewById(R.id.score_top_bar), "兑换y币");
        tv_total_ycoin = (TextView) rooView.findViewById(R.id.tv_total_ycoin);
        tv_exchange_desc = (TextView) rooView.findViewById(R.id.tv_exchange_desc);
        ll_exchange_message = rooView.findViewById(R.id.ll_exchange_message);
        ll_exchange_message.setVisibility(View.GONE);
        adapter = new ExchangeAdapter(rooView.getContext());
        gv_exchange = (GridView) rooView.findViewById(R.id.gv_exchange);
        gv_exchange.setAdapter(adapter);
        gv_exchange.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedExchange = adapter.get(position);
                showConfirm(true);
            }
        });
        Button btn_cancle = (Button) rooView.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirm(false);
            }
        });
        Button btn_ok = (Button) rooView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreNotEnough()) {
                    dismiss();
                } else {
                    presenter.exchangeYcoin(selectedExchange.getId());
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                presenter.getExchangeList();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onExchangeCompleteListener != null) {
                    onExchangeCompleteListener.onComplete();
                }
            }
        });
    }

    private void showConfirm(boolean confirm) {
        gv_exchange.setVisibility(confirm ? View.GONE : View.VISIBLE);
        ll_exchange_message.setVisibility(confirm ? View.VISIBLE : View.GONE);
        if (confirm) {
            if (scoreNotEnough()) {
                tv_exchange_desc.setText("积分不足，快去赚取积分吧");
            } else {
                tv_exchange_desc.setText("此次y币兑换需消耗" + selectedExchange.getIntegralNumber() + "积分，确认是否兑换");
            }
        }
    }

    private boolean scoreNotEnough() {
        return totalScore != -1 && totalScore < selectedExchange.getIntegralNumber();
    }

    void setOnExchangeCompleteListener(OnExchangeCompleteListener onExchangeCompleteListener) {
        this.onExchangeCompleteListener = onExchangeCompleteListener;
    }

    void setTotalScore(String totalScore) {
        if (!TextUtils.isEmpty(totalScore)) {
            try {
                this.totalScore = Integer.valueOf(totalScore);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onError(String reason) {
        ToastUtil.show(mContext, reason);
    }

    @Override
    public void getExchangeListSuccess(ExchangeBean exchangeBean) {
        // Only the first load fills the grid; later loads refresh the y-coin total.
        if (adapter.getCount() == 0) {
            adapter.addAll(exchangeBean.getyCoinList());
        }
        tv_total_ycoin.setText(String.valueOf(exchangeBean.getFundNum()));
    }

    @Override
    public void getExchangeListError(String reason) {
        ToastUtil.show(mContext, reason);
    }

    @Override
    public void exchangeYCoinSuccess() {
        ToastUtil.show(mContext, "兑换成功 +" + selectedExchange.getYNumber() + "y币");
        showConfirm(false);
        presenter.getTotalScore();
        presenter.getExchangeList();
        if (UserCenterDialog.userCenterDialog != null) {
            UserCenterDialog.userCenterDialog.getServerInfo();
        }
    }

    @Override
    public void getTotalScoreSuccess(String response) {
        setTotalScore(response);
    }

    public interface OnExchangeCompleteListener {
        void onComplete();
    }
}
