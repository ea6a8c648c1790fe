/*
 * Handles a payment request by parsing the JSON payload into a StvPayInfo. The request is tagged
 * as phone or TV and its detail gets the app name in front. It is then checked against two
 * comma-separated online config lists, and a pay type is chosen. Pay type 0 on a TV opens a
 * discount dialog; every other case calls the launcher's stvPay, behind a confirmation dialog for
 * one channel. Two preference keys record whether the request took the pay guide branch and how
 * many times that branch has run.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lordalia.analysis.Analysis;
import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.DiscountChooseDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

public class StvPayEvent extends ObservableEvent {
    public static final String NAME = "StvPayEvent";

    /**
     * Tests number % 2 against zero, so negative odd values such as -3 (remainder -1) also count
     * as odd.
     */
    public boolean isOdd(int number) {
        boolean odd = false;
        if ((number % 2) != 0) {
            odd = true;
        }
        return odd;
    }

    /**
     * Preference flag set to true when a request takes the pay guide branch and to false for every
     * other parsed request.
     */
    public static final String KEY_YST_TVPAY = "KEY_YST_TVPAY";
    /**
     * Preference counter of pay guide requests; it is read with default 0, incremented and saved
     * on each such request, and never reset here.
     */
    public static final String KEY_YST_TIMES = "KEY_YST_TIMES";
    @Override
    public void run() {
        LOG.i(NAME + ":", "run");
        // On this channel a non-phone device gets a toast and the user center instead of payment,
        // and the payload is never parsed.
        if(ApiConstant.CHANNEL_SHIBOYUN_XIAOY.equals(Launcher.mChannel) && !DensityUtil.isPhone(Launcher.getInstance().getContext())){
            ToastUtil.show(Launcher.getInstance().getContext(), "请下载手机版完成支付");
            KeyEventInvocationHandler.onMenuClickedUserCenter();
        } else {
            StvPayInfo info = GsonUtil.parseJsonToBean(getData(), StvPayInfo.class);
            // A null parse result ends the request with no payCallBack at all.
            if (info != null) {
                Log.i(NAME, "订单信息 " + info.toString());
                if(Launcher.mAppId == 1021 && ApiConstant.CHANNEL_YISHITENG.equals(Launcher.mChannel)
                        && !DensityUtil.isPhone(Launcher.getInstance().getContext())) {
                    PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveBoolean(KEY_YST_TVPAY, true);
                    int iTimes = PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getInt(KEY_YST_TIMES, 0) + 1;
                    PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveInt(KEY_YST_TIMES, iTimes);
                    Launcher.getInstance().getAdControl().showPayGuide();
                    // The guide is shown on every call, but payment goes on only on even counts:
                    // count 1 returns here, count 2 continues, count 3 returns again.
                    if (isOdd(iTimes) == true) {
                        return;
                    }
                } else {
                    PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveBoolean(KEY_YST_TVPAY, false);
                }

                info.setTvOrPhone(DensityUtil.isPhone(Launcher.getInstance().getContext()) ? "Phone" : "TV");
                LOG.e("StvPayEvent", info.getTvOrPhone() + " = =======  ");
                String appNamePrefix = "";
                if (Launcher.getInstance() != null && Launcher.getInstance().getContext() != null) {
                    appNamePrefix = DeviceState.getAppName(Launcher.getInstance().getContext()) + "-";
                }
                // Adds the app name in front of the detail, for example "Game-100 coins". When no
                // context exists, appNamePrefix is "" and the detail is left as it was.
                info.setDetail(appNamePrefix + info.getDetail());
                /**
                 * 不支持支付的渠道
                 */
                String nonsupportPay = Analysis.getOnlineConfigParams("nonsupportPay");
                // Each comma-separated entry must equal the channel exactly, case included; a
                // match reports 2, -2 through payCallBack and stops the request.
                if (!TextUtils.isEmpty(nonsupportPay)) {
                    String[] channels = nonsupportPay.split(",");
                    for (String channel : channels) {
                        if (Launcher.mChannel.equals(channel)) {
                            LOG.i(NAME, "不支持支付");
                            //不支持支付
                            Launcher.getInstance().payCallBack(2, -2, "");
                            return;
                        }
                    }
                }

                /**
                 * 协议切换小Y支付的渠道
                 */
                boolean nonsupprtCurChannel = false;
                String nonsupport_xy_phone_pay = Analysis.getOnlineConfigParams("nonsupport_xy_phone_pay");
                LOG.i(NAME, "channels->" + nonsupport_xy_phone_pay);
                if (!TextUtils.isEmpty(nonsupport_xy_phone_pay)) {
                    String[] channels = nonsupport_xy_phone_pay.split(",");
                    for (String channel : channels) {
                        // Unlike the list above, this match ignores case and only sets a flag; the
                        // first match ends the loop.
                        if (Launcher.mChannel.toLowerCase().equalsIgnoreCase(channel)) {
                            nonsupprtCurChannel = true;
                            break;
                        }
                    }
                }
                boolean force_use_xiaoy = Utils.useXiaoYPay(Launcher.getInstance().getContext());

                LOG.i(NAME, "nonsupprtCurChannel->" + nonsupprtCurChannel);
                LOG.i(NAME, "isUseChannelPay->" + XYSDK.getInstance().isUseChannelPay());
                LOG.i(NAME, "isPhoneChannel->" + XYSDK.getInstance().isPhoneChannel());
                // Type 0 is forced for one channel name or when useXiaoYPay is true. Otherwise
                // type 2 is chosen if channel pay is on and the device is not a phone, if the
                // channel is in the list, or if the SDK reports a phone channel; any remaining
                // case gets 0.
                if (Launcher.mChannel.equalsIgnoreCase("Alixiaoy") || force_use_xiaoy) {
                    LOG.i(NAME, "force_use_xiaoy");
                    info.setPayType(0); //使用小Y支付
                } else {
                    // 2：渠道支付，0：小Y支付
                    info.setPayType(
                            (XYSDK.getInstance().isUseChannelPay() && !DensityUtil.isPhone(null))
                                    || nonsupprtCurChannel
                                    || XYSDK.getInstance().isPhoneChannel()
                                    ? 2 :
                                    0);
                }
                LOG.i(NAME, "PayType" + info.getPayType());
                // tvOrPhone was set above, so it is never null here; only type 0 on a TV goes
                // through DiscountChooseDialog instead of paying directly.
                if (info.getPayType() == 0 && info.getTvOrPhone().equalsIgnoreCase("TV")) {
                    DiscountChooseDialog dialog = new DiscountChooseDialog(Launcher.getInstance().getContext(), info);
                    dialog.show();
                } else {
                    if (Launcher.mChannel.equalsIgnoreCase("shiboyun")) {
                        // On this channel payment starts only when the positive button is pressed,
                        // and the dialog is dismissed before stvPay runs.
                        final MyAlertDialog dialog = MyAlertDialog.getInstance(Launcher.getInstance().getContext());
                        dialog.setAlertMes("确认花费" + info.getTotalFee() + "元购买" + "\"" + info.getDetail() + "\"" + "？");
                        dialog.setPositiveButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Launcher.getInstance().stvPay(info);
                            }
                        });
                        dialog.show();
                    } else {
                        Launcher.getInstance().stvPay(info);
                    }
                }
            }
        }
    }
}
