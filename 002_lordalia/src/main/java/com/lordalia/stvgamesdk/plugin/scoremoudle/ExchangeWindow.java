/*
 * Dialog for exchanging score points for y coins. It fetches the exchange list each time it is
 * shown. Tapping a grid item stores it in selectedExchange and switches to a confirm page.
 * Confirming either closes the dialog, when the known score is too low, or asks the presenter to
 * exchange. After a successful exchange it refreshes the score, the y coin total and the user
 * center. It then plays a scale-and-fade number animation followed by a rotation, and returns to
 * the grid. totalScore and isRefreshYCoin carry state between these callbacks, and closing the
 * dialog notifies the registered OnExchangeCompleteListener.
 */
package com.lordalia.stvgamesdk.plugin.scoremoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.Exchange;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;
import com.lordalia.stvgamesdk.plugin.scoremoudle.contract.ExchangeContract;
import com.lordalia.stvgamesdk.plugin.scoremoudle.presenter.ExchangePresenter;
import com.lordalia.stvgamesdk.plugin.ui.adapter.ExchangeAdapter;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.util.List;

public class ExchangeWindow extends BaseMvpDialog<ExchangeContract.View, ExchangePresenter> implements ExchangeContract.View {
    private static final String TAG = "ExchangeWindow";
    private View rotatetion_view;
    private GradientDrawable messageBg;
    private ScoreTopBarLayout score_top_bar;
    private TextView tv_title;
    private FocusGridView gv_exchange;
    private ExchangeAdapter adapter;
    private PercentRelativeLayout rl_animation, ll_exchange_message;
    private TextView tv_exchange_desc;
    private TextView exchangePoints;
    private Button btn_cancle, btn_ok;
    /**
     * Set by a grid click before the confirm page opens; the confirm page text, the OK button and
     * the success animation all read it.
     */
    private Exchange selectedExchange;
    private OnExchangeCompleteListener onExchangeCompleteListener;
    private List<Exchange> exchanges;
    /**
     * -1 means the score is unknown, which scoreNotEnough treats as enough to exchange.
     */
    private int totalScore = -1;
    private TextView tv_total_ycoin;
    /**
     * True from a successful exchange until the next list response or list error, so the reload
     * after an exchange only refreshes the y coin total.
     */
    private boolean isRefreshYCoin;

    public ExchangeWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected ExchangePresenter createPresenter() {
        return new ExchangePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_exchange;
    }

    @Override
    public void initView(View rooView) {
        initGV(rooView);
        rotatetion_view = rooView.findViewById(R.id.rotatetion_view);
        rotatetion_view.setScaleX(1.5f);
        rotatetion_view.setScaleY(1.5f);
        score_top_bar = (ScoreTopBarLayout) rooView.findViewById(R.id.score_top_bar);
        score_top_bar.setTitleAndAction("兑换y币", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_title = (TextView) rooView.findViewById(R.id.tv_title_count);
        tv_exchange_desc = (TextView) rooView.findViewById(R.id.tv_exchange_desc);
        tv_total_ycoin = (TextView) rooView.findViewById(R.id.tv_total_ycoin);
        exchangePoints = (TextView) rooView.findViewById(R.id.text);
        btn_cancle = (Button) rooView.findViewById(R.id.btn_cancle);
        btn_ok = (Button) rooView.findViewById(R.id.btn_ok);
        ll_exchange_message = (PercentRelativeLayout) rooView.findViewById(R.id.ll_exchange_message);
        rl_animation = (PercentRelativeLayout) rooView.findViewById(R.id.rl_animation);
        // Kept hidden until swichView(2) shows it for the success animation.
        rl_animation.setVisibility(View.GONE);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from the confirm page to the grid without exchanging.
                swichView(0);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //积分不够则关闭窗口
                if (scoreNotEnough()) {
                    // Closing the dialog also fires the dismiss listener below, so the owner is
                    // notified.
                    dismiss();
                } else {
                    presenter.exchangeYcoin(selectedExchange.getId());
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on every show, so the list and y coin total are fetched again each time the
                // dialog opens.
                presenter.getExchangeList();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The owner uses this to refresh its own data after the exchange window closes.
                if (onExchangeCompleteListener != null) {
                    onExchangeCompleteListener.onComplete();
                }
            }
        });
    }

    private void initGV(View rootView) {
        adapter = new ExchangeAdapter(rootView.getContext());
        gv_exchange = (FocusGridView) rootView.findViewById(R.id.gv_exchange);
        gv_exchange.setVerticalSpacing(DisplayHelper.getInstance(rootView.getContext()).getSizeByMinWidth(30));
        gv_exchange.setAdapter(adapter);
        gv_exchange.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Must be stored before swichView(1), which reads it to build the confirm text.
                selectedExchange = adapter.get(position);
                swichView(1);
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 切换页面
     *
     * @param pageType 0为主页 1为兑换弹窗 2为动画效果
     */
    private void swichView(int pageType) {
        // Each page only changes the views it names; for example, page 2 hides the confirm box but
        // leaves the grid and title hidden from page 1, and any other value changes nothing.
        if (pageType == 0) {
            tv_title.setVisibility(View.VISIBLE);
            gv_exchange.setVisibility(View.VISIBLE);
            ll_exchange_message.setVisibility(View.GONE);
            rl_animation.setVisibility(View.GONE);
        } else if (pageType == 1) {
            tv_title.setVisibility(View.GONE);
            gv_exchange.setVisibility(View.GONE);
            ll_exchange_message.setVisibility(View.VISIBLE);
            // With an unknown score (-1), the confirm text always shows the cost prompt.
            if (scoreNotEnough()) {
                tv_exchange_desc.setText("积分不足，快去赚取积分吧");
            } else {
                tv_exchange_desc.setText("此次y币兑换需消耗" + selectedExchange.getIntegralNumber() + "积分，确认是否兑换");
            }
        } else if (pageType == 2) {
            ll_exchange_message.setVisibility(View.GONE);
            rl_animation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断积分是否足够
     *
     * @return true为不够
     */
    private boolean scoreNotEnough() {
        // Example: totalScore 50 with a cost of 100 gives true; totalScore -1 always gives false.
        return totalScore != -1 && totalScore < selectedExchange.getIntegralNumber();
    }

    /**
     * 设置数值
     *
     * @param num
     */
    private void setNum(int num) {
        //+1000y币
        String numText = "+" + num + "y币";
        //创建 SpannableString 对象
        SpannableString productString = new SpannableString(numText);
        //调整数值部分的尺寸
        AbsoluteSizeSpan numSpan = new AbsoluteSizeSpan(DisplayHelper.getInstance(getContext()).getSizeByMinWidth(120));
        //设置文字大小
        productString.setSpan(numSpan, 0, productString.length() - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //设置 text
        exchangePoints.setText(productString);
    }

    /**
     * 动画效果
     */
    private void startAnimation() {
        //做动画之间先切换到动画界面
        swichView(2);
        // Grows from 30% to full size around the view's own centre while fading in, over 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1f, 0.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);
        // Keeps the final scale and alpha so the number stays visible after the animation ends.
        animationSet.setFillAfter(true);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        exchangePoints.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starts only after the number animation ends: one linear full turn over 2000 ms,
                // after which the grid page comes back.
                RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(2000);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        swichView(0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rotatetion_view.startAnimation(rotateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    void setOnExchangeCompleteListener(OnExchangeCompleteListener onExchangeCompleteListener) {
        this.onExchangeCompleteListener = onExchangeCompleteListener;
    }

    void setTotalScore(String totalScore) {
        // A null or empty value leaves the previous score (initially -1); a non-numeric value is
        // logged and also leaves it unchanged.
        if (!TextUtils.isEmpty(totalScore))
            try {
                this.totalScore = Integer.valueOf(totalScore);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onError(String reason) {
        ToastUtil.show(mContext, reason);
    }

    @Override
    public void getExchangeListSuccess(ExchangeBean exchangeBean) {
        // On the first load the items go into the adapter; on the reload after an exchange they
        // are not added again.
        if (!isRefreshYCoin) {
            adapter.addAll(exchangeBean.getyCoinList());
            adapter.notifyDataSetChanged();
        }
        tv_total_ycoin.setText(String.valueOf(exchangeBean.getFundNum()));
        // Cleared after every successful response, so the next list load adds items again.
        isRefreshYCoin = false;
    }

    @Override
    public void exchangeYCoinSuccess() {
        // Shows the confirm box first; startAnimation then hides it and shows the animation layer.
        swichView(1);
        //刷新列表
        isRefreshYCoin = true;
        // The new score updates totalScore through getTotalScoreSuccess, so the next
        // scoreNotEnough check uses it.
        presenter.getTotalScore();
        presenter.getExchangeList();
        //更新y币
        if (UserCenterDialog.userCenterDialog != null) {
            UserCenterDialog.userCenterDialog.getServerInfo();
        }
        // The gained amount must be set before startAnimation makes it visible.
        setNum(selectedExchange.getYNumber());
        startAnimation();
    }

    @Override
    public void getTotalScoreSuccess(String response) {
        setTotalScore(response);
    }

    @Override
    public void getExchangeListError(String reason) {
        ToastUtil.show(mContext, reason);
        // Clears the flag here too, so a failed reload doesn't block a later list load from
        // filling the adapter.
        isRefreshYCoin = false;
    }

    public interface OnExchangeCompleteListener {
        void onComplete();
    }
}
