/*
 * Shows a fullscreen payment-mode dialog around a PayTypeSelectView, fetches discount offers for
 * the current order each time it appears, and keeps the shared StvPayInfo in step with the
 * discount in effect. The constructor builds the dialog. On show, the pay info is read from
 * StvPay, and for goods types other than 1 a discount request is sent whose response initData
 * applies. Tapping the discount row opens a DiscountListDialog, and its choice comes back through
 * onDiscountChoosed. Both paths rewrite the displayed amounts, the fee fields written back through
 * StvPay.setmPayInfos, the enabled state and the Y-coin button.
 */
package com.lordalia.paylib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.windows.DiscountListDialog;

import java.math.BigDecimal;

public class PaySelectModeDialog implements DiscountListDialog.DiscountItemChoosedListener {
    private static final String TAG = "PaySelectModeWindow";

    private static final int PRODUCT_NAME_ID = 360;
    private Context mContext;

    /**
     * The content view of the dialog, holding the text, buttons and enabled state that every other
     * method here updates.
     */
    private PayTypeSelectView mPayView;
    /**
     * 当前选中的优惠项
     */
    private Object currentDiscountItem;
    //优惠列表信息
    private DiscountInfos discountInfo;
    //支付信息
    private StvPayInfo stvPayInfo;

    private TextView tvDiscount, tvActual;
    /**
     * Static, so all instances share the last formatted amount; initData and onDiscountChoosed set
     * it before parsing it with BigDecimal.
     */
    private static String actualMoney;
    private Dialog dialog;

    public PaySelectModeDialog(final Context context) {
        mContext = context;
        mPayView = new PayTypeSelectView(mContext);
        // The discount row does nothing until a discount response has arrived, and stays inert
        // when that response carries flag "N".
        mPayView.setDiscountSelectLsn(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discountInfo == null || "N".equalsIgnoreCase(discountInfo.getDiscountFlag())) {
                    return;
                }
                DiscountListDialog discountListDialog = new DiscountListDialog(mContext,
                        discountInfo.getRebate(), discountInfo.getUsableCoupon());
                // This dialog listens for the choice, so selecting an item in the list calls
                // onDiscountChoosed below.
                discountListDialog.setDiscountItemChoosedListener(PaySelectModeDialog.this);
                discountListDialog.show();
            }
        });
        dialog = new Dialog(mContext, R.style.StvPayDialog);
        dialog.setContentView(mPayView);
        // The full-screen flag is set on the dialog window itself, separately from the style
        // passed to the Dialog constructor.
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Re-enables payment at full alpha on every show, so a disabled state from an
                // earlier discount does not carry over.
                setForbid(true, 1f);
                // stvPayInfo is assigned only here, so getDiscountInfo, initData and
                // onDiscountChoosed all depend on the dialog having been shown first.
                stvPayInfo = StvPay.getmPayInfos();
                // Goods type 1 skips the discount request, and then hides the discount row in the
                // next check.
                if (stvPayInfo.getGoodsType() != 1) {
                    getDiscountInfo();
                }
                if (stvPayInfo.getGoodsType() == 1) {
                    hideDiscount();
                } else {
                    showDiscount();
                }
            }
        });

        WindowManager.LayoutParams lps = dialog.getWindow().getAttributes();
        lps.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is the 1080 design height scaled by DisplayHelper, except in portrait, where the
        // window fills the screen.
        lps.height = DisplayHelper.int4scalY(1080);
        if(DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            lps.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        dialog.getWindow().setAttributes(lps);
    }

    public void setSelectModeDialogOnKeyLsn(DialogInterface.OnKeyListener lsn) {
        // Key events go to the whole dialog, not just to the pay view.
        dialog.setOnKeyListener(lsn);
    }

    public void showPaySelectWindow() {
        dialog.show();
    }

    public void addPayTypeView(String payid, OnClickListener lsn) {

    }

    public boolean isPaySelectModeLoaded() {
        return mPayView.isPaySelectModeLoaded();
    }

    public void setProductName(String name) {
        mPayView.setProductName(name);
    }

    public void setMoney(String money) {
        mPayView.setMoney(money);
    }

    public void setActual(String actual){
        mPayView.setActual(actual);
    }

    public void setPhonePayClickLsn(OnClickListener lsn) {
        mPayView.setPhonePayClickLsn(lsn);
    }

    public void setOnBackClickLsn(OnClickListener lsn) {
        mPayView.setOnBackClickLsn(lsn);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void hideYPayBtn() {
        if(mPayView != null){
            mPayView.hideYPayBtn();
        }
    }

    public void showYPayBtn() {
        if(mPayView != null){
            mPayView.showYPayBtn();
        }
    }

    /**
     * 隐藏优惠
     */
    private void hideDiscount() {
        mPayView.hideDiscount();
    }

    //显示优惠
    private void showDiscount() {
        mPayView.showDiscount();
    }

    /**
     * Sends the request asynchronously and returns at once. On failure it only logs, which leaves
     * discountInfo as it was and the discount row inert if no response has come yet.
     */
    public void getDiscountInfo() {
        Api.getDiscountInfo(
                mContext,
                Launcher.mChannel,
                String.valueOf(Launcher.mAppId),
                String.valueOf(Launcher.mAppId),
                String.valueOf(stvPayInfo.getTotalFee() / 100D),
                "1",
                new JsonCallback<DiscountInfos>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("JsonCallback", "getDiscountInfo 失败:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(DiscountInfos response) {
                        // The response is stored before initData runs, so later discount-row
                        // clicks can open the list from it.
                        PaySelectModeDialog.this.discountInfo = response;
                        initData(response);
                    }
                }
        );
    }

    //进入默认状态的钱，优惠信息和已经生成了订单
    private void initData(DiscountInfos discountInfo) {
        // A null response changes nothing on screen or in the pay info.
        if (discountInfo != null) {
            // With flag "N", the full default total is charged. Here the enabled state and the
            // Y-pay button keep whatever onShow left.
            if (discountInfo.getDiscountFlag().equalsIgnoreCase("N")) {
                actualMoney = Util.formatIntMoney(discountInfo.getDefaultDiscount().getTotalAmount());
                mPayView.setActual(actualMoney + "元");
                mPayView.setDiscount("无可用优惠");
                stvPayInfo.setMainType("");
                stvPayInfo.setMainId("");
                // Server amounts are in yuan and the pay info holds them times 100, so a total of
                // 12.5 becomes a cash fee of 1250.0.
                stvPayInfo.setCashFee(discountInfo.getDefaultDiscount().getTotalAmount() * 100D);
                stvPayInfo.setDiscountFee(0D);
                stvPayInfo.setCouponPayType("C");
                StvPay.setmPayInfos(stvPayInfo);
            } else {
                //默认优惠为优惠券时
                String yCoinFlag = "Y";
                // The optimum offer is either a coupon ("C") or a rebate ("Y"). Each fills the
                // same pay fields, taking the id from the coupon code or the discount id.
                if (discountInfo.getOptimum().getDiscountType().equalsIgnoreCase("C")) {
                    DiscountInfos.OptimumBean.UsableCouponBean bean = discountInfo.getOptimum().getUsableCoupon();
                    actualMoney = Util.formatIntMoney(discountInfo.getOptimum().getUsableCoupon().getActualAmount());
                    mPayView.setActual(actualMoney + "元");
                    mPayView.setDiscount(Util.formatIntMoney(discountInfo.getOptimum().getUsableCoupon().getCouponAmount()) + "元代金券 >");
                    yCoinFlag = bean.getyCoinFlag();
                    stvPayInfo.setMainType(bean.getMark());
                    stvPayInfo.setMainId(bean.getCouponCode());
                    stvPayInfo.setCashFee(bean.getActualAmount() * 100D);
                    stvPayInfo.setDiscountFee(bean.getCouponAmount() * 100D);
                    stvPayInfo.setCouponPayType("C");
                    StvPay.setmPayInfos(stvPayInfo);
                } else if (discountInfo.getOptimum().getDiscountType().equalsIgnoreCase("Y")) {
                    DiscountInfos.OptimumBean.RebateBean bean = discountInfo.getOptimum().getRebate();
                    actualMoney = Util.formatIntMoney(discountInfo.getOptimum().getRebate().getActualAmount());
                    mPayView.setActual(actualMoney + "元");
                    // The rate is shown multiplied by ten, so a rate of 0.8 is displayed as "8.0折
                    // >".
                    mPayView.setDiscount(discountInfo.getOptimum().getRebate().getDiscountRate() * 10.0 + "折 >");
                    yCoinFlag = bean.getyCoinFlag();
                    stvPayInfo.setMainType(bean.getMark());
                    stvPayInfo.setMainId(bean.getDiscountId());
                    stvPayInfo.setCashFee(bean.getActualAmount() * 100D);
                    stvPayInfo.setDiscountFee(bean.getDiscountAmount() * 100D);
                    stvPayInfo.setCouponPayType("C");
                    StvPay.setmPayInfos(stvPayInfo);
                }
                // This parses the formatted amount just set, so a zero charge compares equal to
                // BigDecimal.ZERO.
                int compareToZero = new BigDecimal(actualMoney).compareTo(BigDecimal.ZERO);
                //默认的优惠的价格实付为0,则按钮设置为不可点击，折扣随机返现
                if (compareToZero == 0 || "Y".equalsIgnoreCase(discountInfo.getOptimum().getDiscountType())) {
                    setForbid(false, 0.2f);
                } else {
                    setForbid(true, 1f);
                }
                //是否支持Y币支付
                if ("Y".equalsIgnoreCase(yCoinFlag)) {
                    showYPayBtn();
                } else {
                    hideYPayBtn();
                }
            }
        }
    }

    //优惠选择框
    @Override
    public void onDiscountChoosed(Object object) {
        // Both coin flags default to "Y", so choosing no discount leaves payment enabled (when the
        // amount is non-zero) and the Y-pay button shown.
        boolean isRebate = false;
        String rCoinFlag = "Y";
        String yCoinFlag = "Y";
        // A null choice means no discount. The full default total is charged, and the type and id
        // are cleared exactly as in the flag "N" path.
        if (object == null) {
            currentDiscountItem = null;
            // This reads discountInfo without a null check, relying on the list being opened only
            // after a response has arrived.
            actualMoney = Util.formatIntMoney(discountInfo.getDefaultDiscount().getTotalAmount());
            mPayView.setActual(actualMoney + "元");
            mPayView.setDiscount("不使用优惠 >");
            stvPayInfo.setMainType("");
            stvPayInfo.setMainId("");
            stvPayInfo.setCashFee(discountInfo.getDefaultDiscount().getTotalAmount() * 100D);
            stvPayInfo.setDiscountFee(0D);
            stvPayInfo.setCouponPayType("C");
            StvPay.setmPayInfos(stvPayInfo);
        } else if (object instanceof DiscountInfos.RebateBeanX) {
            isRebate = true;
            DiscountInfos.RebateBeanX bean = (DiscountInfos.RebateBeanX) object;
            actualMoney = Util.formatIntMoney(bean.getActualAmount());
            yCoinFlag = bean.getyCoinFlag();
            rCoinFlag = bean.getrCoinFlag();
            mPayView.setActual(actualMoney + "元");
            mPayView.setDiscount(bean.getDiscountRate() * 10.0 + "折 >");
            stvPayInfo.setMainType(bean.getMark());
            stvPayInfo.setMainId(bean.getDiscountId());
            // As in initData, yuan amounts are scaled by 100, so an actual amount of 9.6 becomes a
            // cash fee of 960.0.
            stvPayInfo.setCashFee(bean.getActualAmount() * 100D);
            stvPayInfo.setDiscountFee(bean.getDiscountAmount() * 100D);
            stvPayInfo.setCouponPayType("C");
            StvPay.setmPayInfos(stvPayInfo);

        } else if (object instanceof DiscountInfos.UsableCouponBeanX) {
            DiscountInfos.UsableCouponBeanX bean = (DiscountInfos.UsableCouponBeanX) object;
            actualMoney = Util.formatIntMoney(bean.getActualAmount());
            mPayView.setActual(actualMoney + "元");
            mPayView.setDiscount(Util.formatIntMoney(bean.getCouponAmount()) + "元代金券 >");
            rCoinFlag = bean.getrCoinFlag();
            yCoinFlag = bean.getyCoinFlag();
            stvPayInfo.setMainType(bean.getMark());
            stvPayInfo.setMainId(bean.getCouponCode());
            stvPayInfo.setCashFee(bean.getActualAmount() * 100D);
            stvPayInfo.setDiscountFee(bean.getCouponAmount() * 100D);
            stvPayInfo.setCouponPayType("C");
            StvPay.setmPayInfos(stvPayInfo);
        }
        // An object of any other type falls through with actualMoney unchanged from the previous
        // selection.
        int compareToZero = new BigDecimal(actualMoney).compareTo(BigDecimal.ZERO);

        // Payment is disabled at alpha 0.2 for a zero charge, any rebate, or an item whose R-coin
        // flag is "N". Otherwise it is re-enabled at full alpha.
        if (compareToZero == 0 || isRebate || "N".equalsIgnoreCase(rCoinFlag)) {
            setForbid(false, 0.2f);
        } else {
            setForbid(true, 1f);
        }
        if ("Y".equalsIgnoreCase(yCoinFlag)) {
            showYPayBtn();
        } else {
            hideYPayBtn();
        }
    }
    //设置支付可选性
    private void setForbid(boolean enable, float alpha) {
        // The enable flag and alpha pass straight to the pay view. Callers here pair true with 1
        // and false with 0.2.
        mPayView.setForbid(enable, alpha);
    }
}
