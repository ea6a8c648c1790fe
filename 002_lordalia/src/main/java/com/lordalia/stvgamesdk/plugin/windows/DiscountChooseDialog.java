/*
 * Confirms an order before payment: it shows the product detail, the user's nickname and the
 * total, then asks the server for discounts on that total. The reply's best offer, a coupon or a
 * rebate, becomes the current selection and sets the payable amount and discount label. Tapping
 * the discount row opens a DiscountListDialog whose choice comes back through onDiscountChoosed.
 * Submitting copies the selected offer's amounts and ids into the caller's pay info, or full-price
 * values when nothing is selected, starts payment through the Launcher and closes the dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.StateListDrawableConfig;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

/**
 * Implements the list dialog's callback so this instance can be registered directly as the
 * receiver of the user's discount choice.
 */
public class DiscountChooseDialog extends BaseDialog implements DiscountListDialog.DiscountItemChoosedListener {
    private static final String TAG = "DiscountChooseDialog";
    /**
     * ARGB string whose first byte is alpha, so the shared background for the description panel
     * and discount row is partly transparent.
     */
    private static final String BG_COLOR = "#4c484857";
    private PercentRelativeLayout rl_desc;
    private PercentRelativeLayout submit_box;
    private TextView tv_product_name;
    private TextView tv_company_name;
    private TextView tv_user_name;
    private TextView tv_to_pay;
    private RelativeLayout rl_discount;
    private TextView tv_discount;
    private Button bt_commit_order;
    /**
     * Supplied by the caller and changed in place on submit before it is passed on for payment.
     */
    private StvPayInfo stvPayInfo;
    private DiscountInfos discountInfo; // 数据
    private ScoreTopBarLayout top_layout;
    /**
     * Holds one of four discount bean types, or null for no discount; submit decides which fields
     * to copy by checking which type it is.
     */
    private Object currentDiscountItem;

    public DiscountChooseDialog(@NonNull Context context, StvPayInfo stvPayInfo) {
        super(context);
        this.stvPayInfo = stvPayInfo;
    }


    @Override
    public int getLayout() {
        int orientation = DeviceState.getOrientation(mContext);
        return orientation == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_discount_choose_dialog_portrait : R.layout.layout_discount_choose_dialog;
    }

    @Override
    public void initView(View rooView) {
        rl_desc = (PercentRelativeLayout) rooView.findViewById(R.id.rl_desc);
        submit_box = (PercentRelativeLayout) rooView.findViewById(R.id.submit_box);
        // Corner radius comes from the display helper scaled against the screen's minimum width,
        // starting from 8.
        int raddi = DisplayHelper.getInstance(mContext).getSizeByMinWidth(8);
        GradientDrawable drawableDesc = SelectorUtil.getDrawable(raddi, Color.parseColor(BG_COLOR));
        rl_desc.setBackgroundDrawable(drawableDesc);
        tv_product_name = (TextView) rooView.findViewById(R.id.tv_product_name);
        tv_company_name = (TextView) rooView.findViewById(R.id.tv_company_name);
        tv_user_name = (TextView) rooView.findViewById(R.id.tv_user_name);
        tv_to_pay = (TextView) rooView.findViewById(R.id.tv_to_pay);
        tv_discount = (TextView) rooView.findViewById(R.id.tv_discount);
        bt_commit_order = (Button) rooView.findViewById(R.id.bt_commit_order);
        // 提交订单
        bt_commit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 都进行了参数的设置
                if (currentDiscountItem != null) {
                    // The two OptimumBean types are the ones set by initData from the server's
                    // best offer, while the two X types arrive from the list dialog; each pair is
                    // copied the same way.
                    if (currentDiscountItem instanceof DiscountInfos.OptimumBean.RebateBean) {
                        DiscountInfos.OptimumBean.RebateBean rebate = (DiscountInfos.OptimumBean.RebateBean) currentDiscountItem;
                        stvPayInfo.setMainType(rebate.getMark());
                        stvPayInfo.setMainId(rebate.getDiscountId());
                        stvPayInfo.setCashFee(rebate.getActualAmount());
                        stvPayInfo.setDiscountFee(rebate.getDiscountAmount());
                        // The rebate flag tells the payment side which kind of discount the main
                        // id refers to: true for the two rebate types, false for the two coupon
                        // types.
                        stvPayInfo.setRebate(true);
                        // 代币字段,Y币支付
                        stvPayInfo.setrCoinFlag(rebate.getrCoinFlag());
                        stvPayInfo.setyCoinFlag(rebate.getyCoinFlag());
                    } else if (currentDiscountItem instanceof DiscountInfos.OptimumBean.UsableCouponBean) {
                        DiscountInfos.OptimumBean.UsableCouponBean coupon = (DiscountInfos.OptimumBean.UsableCouponBean) currentDiscountItem;
                        stvPayInfo.setMainType(coupon.getMark());
                        stvPayInfo.setMainId(coupon.getCouponCode());
                        stvPayInfo.setCashFee(coupon.getActualAmount());
                        stvPayInfo.setDiscountFee(coupon.getCouponAmount());
                        stvPayInfo.setRebate(false);
                        // 代币字段,Y币支付
                        stvPayInfo.setrCoinFlag(coupon.getrCoinFlag());
                        stvPayInfo.setyCoinFlag(coupon.getyCoinFlag());
                    } else if (currentDiscountItem instanceof DiscountInfos.RebateBeanX) {
                        // 折扣
                        DiscountInfos.RebateBeanX rebate = (DiscountInfos.RebateBeanX) currentDiscountItem;
                        stvPayInfo.setMainType(rebate.getMark());
                        stvPayInfo.setMainId(rebate.getDiscountId());
                        stvPayInfo.setCashFee(rebate.getActualAmount());
                        stvPayInfo.setDiscountFee(rebate.getDiscountAmount());
                        stvPayInfo.setRebate(true);
                        // 代币字段,Y币支付
                        stvPayInfo.setrCoinFlag(rebate.getrCoinFlag());
                        stvPayInfo.setyCoinFlag(rebate.getyCoinFlag());
                    } else if (currentDiscountItem instanceof DiscountInfos.UsableCouponBeanX) {
                        DiscountInfos.UsableCouponBeanX coupon = (DiscountInfos.UsableCouponBeanX) currentDiscountItem;
                        stvPayInfo.setMainType(coupon.getMark());
                        stvPayInfo.setMainId(coupon.getCouponCode());
                        stvPayInfo.setCashFee(coupon.getActualAmount());
                        stvPayInfo.setDiscountFee(coupon.getCouponAmount());
                        stvPayInfo.setRebate(false);
                        // 代币字段,Y币支付
                        stvPayInfo.setrCoinFlag(coupon.getrCoinFlag());
                        stvPayInfo.setyCoinFlag(coupon.getyCoinFlag());
                    }
                    // Coupon pay type is set to "C" on both the discount and no-discount paths.
                    stvPayInfo.setCouponPayType("C");
                } else {
                    // Without a selection the order is paid at full price: cash fee equals the
                    // total, discount fee is 0 and the main type and id are empty strings.
                    stvPayInfo.setMainType("");
                    stvPayInfo.setMainId("");
                    stvPayInfo.setCashFee(stvPayInfo.getTotalFee());
                    stvPayInfo.setDiscountFee(0.0);
                    stvPayInfo.setCouponPayType("C");
                }
                LOG.i(TAG, "print pay info =" + stvPayInfo.toString());
                // Payment is started before the dialog is dismissed, so the pay info is final by
                // the time this dialog closes.
                Launcher.getInstance().stvPay(stvPayInfo);
                dismiss();
            }
        });
        rl_discount = (RelativeLayout) rooView.findViewById(R.id.rl_discount);
        rl_discount.setBackgroundDrawable(getCouponSelector());
        rl_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 从服务器获取数据显示出来
                if (discountInfo != null && ((discountInfo.getUsableCoupon() != null && discountInfo.getUsableCoupon().size() != 0) || (discountInfo.getRebate() != null && discountInfo.getRebate().size() != 0))) {
                    DiscountListDialog discountListDialog = new DiscountListDialog(mContext, discountInfo.getRebate(), discountInfo.getUsableCoupon());
                    discountListDialog.setDiscountItemChoosedListener(DiscountChooseDialog.this);
                    discountListDialog.show();
                }
            }
        });
        top_layout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_layout);
        top_layout.setTitleAndAction("确认订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscountChooseDialog.this.dismiss();
            }
        });
        // 非手机设备上让提交按钮默认获取焦点
        if (!DensityUtil.isPhone(mContext)) {
            bt_commit_order.setFocusable(true);
            bt_commit_order.setFocusableInTouchMode(true);
            bt_commit_order.requestFocus();
        }

        // 显示的内容
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                tv_product_name.setText(stvPayInfo.getDetail());
                tv_company_name.setText("示例公司");
                // 用户昵称
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                // With no stored user info the nickname field keeps its layout default.
                if (ucUserInfo != null) {
                    tv_user_name.setText(ucUserInfo.getNickName());
                }
                // 需要的金额
                tv_to_pay.setText(Util.formatMoney(stvPayInfo.getTotalFee()) + "元");
                // 加载优惠信息
                getDiscountInfo();
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    /**
     * A back key press dismisses the dialog, and the default key handling still runs afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Normal border color equals the background, so the 3-width border shows only when the row is
     * focused or pressed, in the #80FFE600 highlight.
     */
    public StateListDrawable getCouponSelector() {
        StateListDrawableConfig drawableConfig = new StateListDrawableConfig.Builder(mContext)
                .bg(Color.parseColor(BG_COLOR))
                .borderWidth(3)
                .borderNormalColor(Color.parseColor(BG_COLOR))
                .borderFocusedColor(Color.parseColor("#80FFE600"))
                .borderPressedColor(Color.parseColor("#80FFE600"))
                .build();
        return drawableConfig.getStateListDrawable();
    }


    private void getDiscountInfo() {
        // The app id is sent for two of the parameters, and the total is sent through
        // String.valueOf, so a total of 6.0 goes out as "6.0".
        Api.getDiscountInfo(mContext, Launcher.mChannel, String.valueOf(Launcher.mAppId),
                String.valueOf(Launcher.mAppId), String.valueOf(stvPayInfo.getTotalFee()), "1", new JsonCallback<DiscountInfos>() {
                    @Override
                    public void onError(Exception e) {
                        // On failure only a log line is written; discountInfo stays null, so the
                        // row stays inactive and submit pays the full total.
                        LOG.i("JsonCallback", "getDiscountInfo 失败:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(DiscountInfos response) {
                        LOG.e(TAG, " onResponse response = " + response);
                        // 数据
                        discountInfo = response;
                        initData(response);
                    }
                });
    }

    /**
     * A null reply changes nothing; flag "N" in any case shows the default total with the no-offer
     * label, while any other flag applies the optimum offer.
     */
    private void initData(DiscountInfos discountInfo) {
        // 获取 optimum 来获取对应的折扣
        if (discountInfo != null) {
            String discountFlag = discountInfo.getDiscountFlag();
            if (discountFlag.equalsIgnoreCase("N")) {
                // 不可用
                tv_to_pay.setText(Util.formatIntMoney(discountInfo.getDefaultDiscount().getTotalAmount()) + "元");
                tv_discount.setText("无可用优惠");
            } else {
                // 可用
                // 确定是代金券还是折扣
                String discountType = discountInfo.getOptimum().getDiscountType();
                // Type "C" selects the optimum coupon and "Y" the optimum rebate; any other type
                // leaves the selection and both labels unchanged.
                if (discountType.equalsIgnoreCase("C")) {
                    // 代金券
                    currentDiscountItem = discountInfo.getOptimum().getUsableCoupon();
                    tv_to_pay.setText(Util.formatIntMoney(discountInfo.getOptimum().getUsableCoupon().getActualAmount()) + "元");
                    tv_discount.setText(Util.formatIntMoney(discountInfo.getOptimum().getUsableCoupon().getCouponAmount()) + "元代金券 >");
                } else if (discountType.equalsIgnoreCase("Y")) {
                    // 折扣
                    currentDiscountItem = discountInfo.getOptimum().getRebate();
                    tv_to_pay.setText(Util.formatIntMoney(discountInfo.getOptimum().getRebate().getActualAmount()) + "元");
                    // The rate is shown times ten as a double, so a rate of 0.8 shows as "8.0折 >".
                    tv_discount.setText(discountInfo.getOptimum().getRebate().getDiscountRate() * 10.0 + "折 >");
                }
            }
        }
    }


    /**
     * Called by the list dialog; null means the user chose no discount and switches the amount
     * back to the default total from the stored reply.
     */
    @Override
    public void onDiscountChoosed(Object object) {
        if (object == null) {
            // 不使用优惠
            currentDiscountItem = null;
            tv_to_pay.setText(Util.formatIntMoney(discountInfo.getDefaultDiscount().getTotalAmount()) + "元");
            tv_discount.setText("不使用优惠 >");
        } else {
            // 选中优惠
            if (object instanceof DiscountInfos.RebateBeanX) {
                DiscountInfos.RebateBeanX rebateBeanX = (DiscountInfos.RebateBeanX) object;
                tv_to_pay.setText(Util.formatIntMoney(rebateBeanX.getActualAmount()) + "元");
                tv_discount.setText(rebateBeanX.getDiscountRate() * 10.0 + "折 >");
                currentDiscountItem = rebateBeanX;
            } else if (object instanceof DiscountInfos.UsableCouponBeanX) {
                DiscountInfos.UsableCouponBeanX usableCouponBeanX = (DiscountInfos.UsableCouponBeanX) object;
                tv_to_pay.setText(Util.formatIntMoney(usableCouponBeanX.getActualAmount()) + "元");
                tv_discount.setText(Util.formatIntMoney(usableCouponBeanX.getCouponAmount()) + "元代金券 >");
                currentDiscountItem = usableCouponBeanX;
            }
        }
    }


}
