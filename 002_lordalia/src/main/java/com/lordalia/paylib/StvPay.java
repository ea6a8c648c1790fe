/*
 * Runs one payment session at a time through static state. pay() stores the order and listener,
 * makes a fresh transaction ID, and opens either the TV cashier or the phone mode selector. QR
 * channels go through updateDialogUI: it asks Api for a pre-order, shows the returned code, then
 * polls queryOrderResult on the repeatQuery handler until the server reports payment, five minutes
 * pass, or the user backs out. In-app phone channels go through getPrepayInfo and SafeApi, and the
 * response is handed to WeChat, Alipay, QQ wallet or the y-coin API. init must run before pay,
 * because it creates the dialogs and SDK handles that the other methods dereference.
 */
package com.lordalia.paylib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lordalia.paylib.net.Api;
import com.lordalia.paylib.net.TaskCallback;
import com.lordalia.paylib.view.PaySelectModeDialog;
import com.lordalia.paylib.pay.PayView;
import com.lordalia.paylib.pay.PayViewFactory;
import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.paylib.pay.QRCodePortraitDialog;
import com.lordalia.paylib.safe.SafeApi;
import com.lordalia.paylib.utils.LOG;
import com.lordalia.paylib.utils.PayResult;
import com.lordalia.paylib.utils.PreferenceUitl;
import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.paylib.view.PhoneQRDialog;
import com.lordalia.paylib.view.SelectStageDialog;
import com.lordalia.paylib.xypay.IXYAPI;
import com.lordalia.paylib.xypay.XYAPIFactory;
import com.lordalia.paylib.xypay.XYReq;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.CancelOrder;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.PayWeiChatInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayConfirmDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so a second pay() call overwrites the listener, order and transaction ID
 * of any session still running.
 */
public class StvPay {
	/**
	 * The Message.what value that callZfbPay uses to post the Alipay result to mHandler. The
	 * polling handler uses MSG_QUERY_RESULT instead.
	 */
	private final static int SDK_PAY_FLAG = 1;
	
	/** 支付中间件版本号*/
	public static final String STV_PAY_SDK_VERSION = "100";
	public static final String TAG = "StvPay";
	//微信
	private static String wxAppId;
	private static String PARTNER_ID;// 商户号
	private static String API_KEY;// API密钥
	//QQ
	private static String qqAppId;

	/**
	 * Created in initPayParams only when a PayWeiChatInfo config exists. The tenphpay click path
	 * asks it whether WeChat is installed.
	 */
	private static IWXAPI msgApi;
	/**
	 * Replaced on every pay() call. updateDialogUI and queryOrderResult use it, so they depend on
	 * pay() having run first.
	 */
	public static Api api;
	/**
	 * The TV cashier view, taken from PayViewFactory in init. The phone QR dialog and the mode
	 * selector are also created there.
	 */
	private static PayView qrDialog;// TV支付窗口
	private static PhoneQRDialog phoneQrDialog;// 手机端支付窗口
	/**
	 * The order of the current session. The focus listener, the click listener and the poller all
	 * read it, not a parameter.
	 */
	private static StvPayInfo mPayInfos;
	private static OnStvPayResultListener payListener;
	/**
	 * Filled from a pre-order response, in updateDialogUI for QR channels or in getPrepayInfo for
	 * WeChat and QQ, before polling starts. queryOrderResult sends it together with sign.
	 */
	private static String xiaoyTradeNo;
	private static String sign;
	/**
	 * Reset by repeatQueryOrderResult. repeatQuery measures elapsed time from it to choose the
	 * poll interval and to stop after five minutes.
	 */
	private static long startQueryTime;
	/**
	 * A new UUID per pay() call. Every pre-order of that session sends it, including the repeated
	 * ones made as the user moves between TV channels.
	 */
	private static String transId = "";
	private static StringBuffer sb = new StringBuffer();
	/**
	 * The installment count picked in SelectStageDialog. It is sent as stagesNum only for hbfqpay.
	 */
	private static int stages = 0;
	/** y币已付清本单（收银台仍开着），返回键不再上报取消 */
	private static boolean yPaid;
	private static IOpenApi openApi;
	/**
	 * Handle for the y-coin payment API, created in initPayParams. callYPayApi sends requests
	 * through it.
	 */
	private static IXYAPI ixyapi;
	private static final int MSG_QUERY_RESULT = 1128;
	/**
	 * Built without a Looper, so it binds to the looper of the thread that first loads StvPay.
	 * Alipay results posted from the worker thread therefore reach the listener on that thread.
	 */
	private static Handler mHandler = new Handler() {  
        public void handleMessage(Message msg) {   
            LOG.zz(TAG, "handleMessage() msg.what = " + msg.what);  
            switch (msg.what) {  
            case SDK_PAY_FLAG: 
            	@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            	/**
            	 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
            	 */
            	String resultInfo = payResult.getResult();
            	String resultStatus = payResult.getResultStatus();
            	// 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                	payListener.onStvpayProcessor(0, resultInfo);
                } else {
                	// Any status other than 9000, including a user cancel inside Alipay, is
                	// reported as -1 with the raw result string. This path never reports -2.
                	payListener.onStvpayProcessor(-1, resultInfo);
                }
                break;
            default:     
                break;   
            }  
        };
    };
    
	/**
	 * The tag of the last phone channel clicked. The click listener compares it against each
	 * PayType code.
	 */
	private static String mPayType = "";
	
	/**
	 * Shows the phone QR dialog with the getAmount value, then requests a pre-order for the chosen
	 * channel and displays its code.
	 */
	private static void startPhoneQrDialog(Context context, String channel,
			StvPayInfo payInfos) {
		phoneQrDialog.showTVPayDialog(
				String.valueOf(getAmount(payInfos)),
				payInfos.getCpName(), payInfos.getBody());
		updateDialogUI(context, channel, payInfos, false);
	}
	
	/**
	 * Shows the TV cashier with the raw cash fee and wires the phone-pay button. It then requests
	 * the first QR code for the channel that remains after the y-coin check below.
	 */
	private static void startTVPayDialog(Context context, String channel,
			StvPayInfo payInfos) {
		qrDialog.setRebate(payInfos.isRebate());
		qrDialog.setyCoinFlag(payInfos.getyCoinFlag());
		qrDialog.setrCoinFlag(payInfos.getrCoinFlag());
		qrDialog.showTVPayDialog(
				String.valueOf(getCashFee(payInfos)),
				payInfos.getCpName(), payInfos.getBody());
		qrDialog.setPhonePayClickLsn(phonePayTyeClickLsn);
		
		boolean isWalletOpen = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(), "wallet");
		
		//判断钱包是否开启 与  支付状态判断
		if (payInfos.getGoodsType() != 1 && isWalletOpen && !"N".equalsIgnoreCase(payInfos.getyCoinFlag())) {
			qrDialog.showYPayBtn();
			channel = PayType.ypay.getCode();
		} else {
			qrDialog.hideYPayBtn();
		}
		updateDialogUI(context, channel, payInfos, true);
		LOG.i(TAG, "updateDialogUI3:" + channel);
	}
	
	/**
	 * The cash fee is truncated to int only for the zero test. A cash fee of 0.5 tests as 0, so
	 * totalFee is returned; a cash fee of 600 returns 600.
	 */
	public static double getAmount(StvPayInfo payInfos){
		return ((int)payInfos.getCashFee() == 0) ? payInfos.getTotalFee() : payInfos.getCashFee();
	}
	
	/**
	 * Runs on the first display and again on every focus change in the TV cashier. Each focused
	 * channel therefore creates a new pre-order that shares the session's transId.
	 */
	private static void updateDialogUI(final Context context,
			final String channel, final StvPayInfo payInfos, final boolean isTV) {
		if (isTV) {
			qrDialog.updateUI(channel);
		} else {
			phoneQrDialog.updateUI(channel);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("payChannel", channel);
		params.put("corpId", payInfos.getCorpId());
		params.put("appId", payInfos.getAppId());
		params.put("outTradeNo", payInfos.getOutTradeNo());
		params.put("totalFee", String.valueOf(payInfos.getTotalFee()));
		params.put("appChannel", payInfos.getAppChannel());
		params.put("notifyUrl", payInfos.getNotifyUrl());
		params.put("sign", payInfos.getSign());
		params.put("transID", transId);
		// cashFee and discountFee are cast to int before sending, dropping any fraction: 99.9 is
		// sent as "99".
		params.put("cashFee", String.valueOf((int)payInfos.getCashFee()));
		params.put("discountFee",  String.valueOf((int)payInfos.getDiscountFee()));
		params.put("attach", payInfos.getAttach());
		
		// The jd2dcodepay channel adds a fixed preProduct and replaces attach with the cloud
		// username taken from InitInfo.
		if(PayType.jd2dcodepay.getCode().equals(channel)){
			params.put("preProduct", "BAITIAO_ONE");
			params.put("attach", InitInfo.getXyCloudUsername(context));
		}
		
		// The body is sent URL-encoded as UTF-8. If encoding failed, the body key would be left
		// out and the request still sent.
		try {
			String encodedBody = URLEncoder.encode(payInfos.getBody(), "UTF-8");
			LOG.zz(TAG, "encodedBody = " + encodedBody);
			params.put("body", encodedBody);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Called after the body is added. setExtend may add an extend entry to the same map.
		setExtend(channel, context, params, payInfos);

		LOG.i(TAG, "params:" + params.toString());
		api.createPreOrder(params, new TaskCallback<String>() {
			@Override
			public void onSuccess(String t) {
				// 如果窗口没有显示了，则不用显示支付二维码
				if (isTV ? qrDialog.isShowDialog() : phoneQrDialog.isShowing()) {
					LOG.zz(TAG, "createPreOrder t = " + t);
					JSONObject jsonResult;
					String qrUrl = null;
					try {
						jsonResult = new JSONObject(t);
						Log.e("参数", jsonResult.toString());
						// optString returns "" for a missing key, so qrUrl, xiaoyTradeNo and sign
						// become empty rather than null. Polling still starts with those values.
						qrUrl = jsonResult.optString("codeUrl");
						Log.e("参数url", qrUrl);
						xiaoyTradeNo = jsonResult.optString("xiaoyTradeNo");
						sign = jsonResult.optString("sign");
					} catch (JSONException e) {
						e.printStackTrace();
						// Malformed JSON is handled like a server failure: the dialog closes and
						// the listener gets -1 with the raw response.
						onFail(t);
						return;
					}
					if (isTV) {
						qrDialog.showQRImage(qrUrl, channel);
					} else {
						phoneQrDialog.showQRImage(qrUrl);
					}
					// Resets startQueryTime, so switching channels restarts the five-minute
					// polling window.
					repeatQueryOrderResult();
				}
			}

			@Override
			public void onError(int code) {
				LOG.zz(TAG, "createPreOrder code = " + code, "e");
				qrDialog.dismissDialog();
				if (isTV) {
					qrDialog.dismissDialog();
				} else {
					phoneQrDialog.dismissQRDialog();
				}
				// The error code is passed to the listener as a string and also shown in a long
				// toast.
				payListener.onStvpayProcessor(-1,
						String.valueOf(code));
				Toast.makeText(context,
						"创建预支付订单错误:" + code, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFail(String t) {
				LOG.zz(TAG, "createPreOrder t = " + t, "w");
				if (isTV) {
					qrDialog.dismissDialog();
				} else {
					phoneQrDialog.dismissQRDialog();
				}
				payListener.onStvpayProcessor(-1, t);
				Toast.makeText(context,
						"创建预支付订单失败:" + t, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Builds the extend JSON and stores it URL-encoded in params. JSONObject.put replaces earlier
	 * keys, so the value of commodCode depends on the branch. ypay with goods type 2 or more uses
	 * attach. Other channels with goods type 1 use goodsId. Every other case uses the launcher app
	 * ID. If JSON building or encoding throws, extend is left out.
	 */
	public static void setExtend(String channel,
			Context context, Map<String, String> params,
			StvPayInfo payInfos) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userTk", InitInfo.getUserTk(context));
			jsonObject.put("commodCode", String.valueOf(Launcher.mAppId));
			jsonObject.put("mainType", payInfos.getMainType());
			jsonObject.put("mainId", payInfos.getMainId());
			jsonObject.put("payType", payInfos.getCouponPayType());
			jsonObject.put("channelName", Launcher.mChannel);
			jsonObject.put("gameCode", String.valueOf(Launcher.mAppId));
			// channel must be non-null here, since equals is called on it.
			if(channel.equals(PayType.ypay.getCode())){
				jsonObject.put("userTk", InitInfo.getUserTk(context));
				if(payInfos.getGoodsType() >= 2){
					jsonObject.put("commodCode", payInfos.getAttach());
				}else{
					jsonObject.put("commodCode", String.valueOf(Launcher.mAppId));
				}		
				params.put("extend",
						URLEncoder.encode(jsonObject.toString(), "utf-8"));
			}else{
				if(payInfos.getGoodsType() == 1){
					jsonObject.put("userTk", InitInfo.getUserTk(context));
					jsonObject.put("commodCode", payInfos.getGoodsId());
					params.put("extend",
							URLEncoder.encode(jsonObject.toString(), "utf-8"));
				}else{
					params.put("extend",
							URLEncoder.encode(jsonObject.toString(), "utf-8"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Must run before pay(). It prepares display parameters and SDK handles, then builds the
	 * selector, the TV cashier and the phone QR dialog, and attaches their key and focus
	 * listeners.
	 */
	public static void init(Context context) {
		DisplayHelper.initDisplayParams(context);
		initPayParams(context);
		
		selectModeDialog = new PaySelectModeDialog(context);
		selectModeDialog.setSelectModeDialogOnKeyLsn(selectDialogKeyLsn);
		new QRCodeDialog(context).setOnKeyListener(qrDialogKeyLsn);
		new QRCodePortraitDialog(context).setOnKeyListener(qrDialogKeyLsn);
		qrDialog = PayViewFactory.getInstance().getPayView(); 
		phoneQrDialog = new PhoneQRDialog(context);
		
		// Moving focus over a TV channel calls payTypeFocusLsn, which requests a fresh pre-order
		// for that channel.
		qrDialog.setPayTypeFocuslsn(payTypeFocusLsn);	
	}
	
	/**
	 * The WeChat handle is created only when config exists; otherwise the missing config is only
	 * logged. The QQ handle is checked for pay support, and the result is logged without changing
	 * the flow.
	 */
	private static void initPayParams(Context context){
		String pkgName = context.getPackageName();
		LOG.zz(TAG, "pay() initPayParams pkgName = " + pkgName);
		PayWeiChatInfo payWeiChatInfo = ApiConstant.getPayWeiChatInfo(context);
		if (payWeiChatInfo != null) {
			wxAppId = payWeiChatInfo.getWxAppId();
			PARTNER_ID = payWeiChatInfo.getPartner_id();
			API_KEY = payWeiChatInfo.getAppKey();
			msgApi = WXAPIFactory.createWXAPI(context, null);
			msgApi.registerApp(wxAppId);
		} else {
			LOG.i(TAG, "支付参数错误或者不支持手机支付");
		}
		qqAppId = ApiConstant.getQQAppId(context);
		openApi = OpenApiFactory.getInstance(context, qqAppId);
		if (openApi != null) {
			boolean isSupport = openApi.isMobileQQSupportApi("pay");
			if (!isSupport) {
				LOG.i(TAG, "不支持手机QQ支付");
			} else {
				LOG.i(TAG, "支持手机QQ支付");
			}
		} else {
			LOG.i(TAG, "手机QQ支付实例化失败");
		}
		
		ixyapi = XYAPIFactory.createXYAPI(context, null);
	}
	
	/**
	 * 启动支付中间件
	 * 
	 * @param context 上下文
	 * @param infos 支付信息
	 * @param tvOrPhone 电视或手机端支付
	 * @param payLsn 支付结果监听器
	 */
	public static void pay(Context context, StvPayInfo infos,
			String tvOrPhone, OnStvPayResultListener payLsn) {
		// The Api instance is refreshed on every call, from this call's context.
		api = Api.getInstance(context);
		payListener = payLsn;
		// Cleared so that the back key in the cashier reports a cancel again for the new order.
		yPaid = false;
		mPayInfos = infos;
		LOG.i("dev", "print StvPayInfo = " + infos.toString());
		transId = UUID.randomUUID().toString();
		LOG.zz(TAG, "pay() tvOrPhone = " + tvOrPhone);
		// Any value other than "TV" (case ignored), including null or empty, opens the phone
		// selector.
		if (TextUtils.isEmpty(tvOrPhone)
				|| !tvOrPhone.equalsIgnoreCase("TV")) {
			startPhoneSelectDialog(context, mPayInfos);
		} else {
			boolean isWalletOpen = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(), "wallet");
			// The first-run default is ypay when the wallet is open and goods type is not 1;
			// otherwise it is huabeiqrpay.
			String defaultPay = (infos.getGoodsType() != 1 && isWalletOpen) ? PayType.ypay
					.getCode() : PayType.huabeiqrpay.getCode();
			String lastChannel = PreferenceUitl.getInstance(context).getString(
					PREF_KEY_TV_PAY_CHANNEL, defaultPay);
			// A saved ypay channel, or any channel for goods type 1, becomes jd2dcodepay. For
			// example, on first run with the wallet open, the default ypay turns into jd2dcodepay
			// here, and startTVPayDialog may switch it back to ypay if it shows the y-coin button.
			if(infos.getGoodsType() == 1 || PayType.ypay.getCode().equals(lastChannel)){
				lastChannel = PayType.jd2dcodepay.getCode();
			}	
			LOG.zz(TAG, "TV pay() lastChannel = " + lastChannel);
			startTVPayDialog(context, lastChannel, infos);
		}
	}

	private static PaySelectModeDialog selectModeDialog;
	private static final String PREF_KEY_PHONE_PAY_CHANNEL = "PREF_KEY_PHONE_PAY_CHANNEL";
	private static final String PREF_KEY_TV_PAY_CHANNEL = "PREF_KEY_TV_PAY_CHANNEL";
	/**
	 * Reads the channel from the view tag. Each focus gain requests a new pre-order and saves the
	 * channel as the default for the next TV payment.
	 */
	private static View.OnFocusChangeListener payTypeFocusLsn = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			final String channel = (String) v.getTag();
			LOG.zz(TAG, "payTypeFocusLsn channel = " + channel + ", hasFocus = " + hasFocus);
			if (hasFocus) {
				LOG.i(TAG, "updateDialogUI2:" + channel);
				updateDialogUI(v.getContext(), channel, mPayInfos, true);
				PreferenceUitl.getInstance(v.getContext()).saveString(PREF_KEY_TV_PAY_CHANNEL,
						channel);
			}
		}
	};
	
	/**
	 * Dispatches on the clicked view's tag. QR channels open the phone QR dialog; in-app channels
	 * call getPrepayInfo. After either, the selector closes.
	 */
	private static View.OnClickListener phonePayTyeClickLsn = new View.OnClickListener() {
		public void onClick(View v) {
			final String payType = (String)v.getTag();
			LOG.zz(TAG, "payType = " + payType + ", mPayType = " + mPayType);
			mPayType = payType;
			if (mPayType.equals(PayType.tenpay.getCode())) {
				UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_wx_qr");
				startPhoneQrDialog(v.getContext(), PayType.tenpay.getCode(),
						mPayInfos);
				selectModeDialog.dismiss();
			} else if (mPayType.equals(PayType.tenphpay.getCode())) {
				UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_wx");
					// With WeChat missing, this returns before the channel is saved, and the
					// selector stays open.
					if(!msgApi.isWXAppInstalled()){
						Toast.makeText(v.getContext(),"未安装微信，请使用其他方式支付", Toast.LENGTH_SHORT).show();
						return;
					}else{
						// 微信支付，通过生成预支付订单获得调起微信的参数
						getPrepayInfo(v.getContext(), mPayInfos, mPayType);
						selectModeDialog.dismiss();
					}
			} else if (mPayType.equals(PayType.alipay.getCode())) {
				UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_ali_qr");
				startPhoneQrDialog(v.getContext(),
						PayType.alipay.getCode(), mPayInfos);
				selectModeDialog.dismiss();
			} else if (mPayType.equals(PayType.yinlian.getCode())) {
				UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_jingdong_qr");
				startPhoneQrDialog(v.getContext(),
						PayType.yinlian.getCode(), mPayInfos);
				selectModeDialog.dismiss();
			} else if (mPayType.equals(PayType.huabeiqrpay.getCode())) {
				UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_ali_qr");
				startPhoneQrDialog(v.getContext(), PayType.huabeiqrpay.getCode(), mPayInfos);
				selectModeDialog.dismiss();
			} else if (mPayType.equals(PayType.aliphpay.getCode())) {
				UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_ali");
				getPrepayInfo(v.getContext(), mPayInfos, mPayType);
				selectModeDialog.dismiss();
			} else if (mPayType.equals(PayType.qqpay.getCode())) {
				UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_qq_qr");
				startPhoneQrDialog(v.getContext(), PayType.qqpay.getCode(),
						mPayInfos);
				selectModeDialog.dismiss();
			} else if (mPayType.equals(PayType.qqphpay.getCode())) {
				UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_qq");
				getPrepayInfo(v.getContext(), mPayInfos, mPayType);
				selectModeDialog.dismiss();
			}else if (mPayType.equals(PayType.ypay.getCode())) {
				UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_ypay");
				getPrepayInfo(v.getContext(), mPayInfos, mPayType);
				selectModeDialog.dismiss();
			} else if(mPayType.equals(PayType.huabeipay.getCode())) {
				UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_huabei");
				getPrepayInfo(v.getContext(), mPayInfos, PayType.huabeipay.getCode());
				selectModeDialog.dismiss();
			} else if(mPayType.equals(PayType.hbfqpay.getCode())) {
				
				final Context context = v.getContext(); // the activity: Alipay's PayTask needs it, not the stage dialog's
				final SelectStageDialog dialog = new SelectStageDialog(context);
				// The selector stays open until an installment count is confirmed in the stage
				// dialog.
				dialog.setData(mPayInfos.getCashFee());
				dialog.setOnConfirmCallBack(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The confirm view carries the installment count as an Integer tag. It is
						// stored in stages before getPrepayInfo reads it.
						stages =(Integer)v.getTag();
						UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_huabei_fq");
						getPrepayInfo(context, mPayInfos, PayType.hbfqpay.getCode());
						dialog.dismiss();
						selectModeDialog.dismiss();
					}
				});
				dialog.show();
			} else if (mPayType.equals(PayType.jd2dcodepay.getCode())) {
				UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_jingdong_qr");
				startPhoneQrDialog(v.getContext(),PayType.jd2dcodepay.getCode(), mPayInfos);
				selectModeDialog.dismiss();
			}
			// pref保存手机端用户选择的支付方式
			PreferenceUitl.getInstance(v.getContext()).saveString(PREF_KEY_PHONE_PAY_CHANNEL,
					payType);
		}
	};
	
	/**
	 * Back on key-up reports -2 and stops any polling. Returning false leaves the dialog's own
	 * back handling in place.
	 */
	private static DialogInterface.OnKeyListener selectDialogKeyLsn = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				payListener.onStvpayProcessor(-2, "取消支付");
				if (repeatQuery != null) {
					repeatQuery.removeMessages(MSG_QUERY_RESULT);
				}
				return false;
			}
			return false;
		}
	};
	
	/** 收银台按返回键即关闭（QRCodeDialog.onKeyDown），同时上报取消、停止查询 */
	private static DialogInterface.OnKeyListener qrDialogKeyLsn = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Acts on key-down, and only while yPaid is false. After a y-coin payment has
			// succeeded, back closes the cashier without reporting a cancel.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !yPaid) {
				repeatQuery.removeMessages(MSG_QUERY_RESULT);
				payListener.onStvpayProcessor(-2, "取消支付");
			}
			return false;
		}
	};

	/**
	 * Shows the selector with the product detail and the amount in yuan. Its own back button
	 * cancels through Launcher instead of the listener.
	 */
	private static void startPhoneSelectDialog(Context context,
			StvPayInfo infos) {
		selectModeDialog.setPhonePayClickLsn(phonePayTyeClickLsn);
		selectModeDialog.setOnBackClickLsn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectModeDialog.dismiss();
				// This cancel goes to the plugin as a CancelOrder JSON message. payListener is not
				// called on this path.
				CancelOrder order = new CancelOrder("支付取消",-1);
				Launcher.getInstance().getSdkInterface().onPluginMessage(GsonUtil.bean2Json(order));
			}
		});
		selectModeDialog.showPaySelectWindow();
		selectModeDialog.setProductName(infos.getDetail());
		// getAmount is divided by 100 in floating point: 650 becomes 6.5, which MoneyFormat
		// formats before "元" is appended.
		double mon =  getAmount(infos) / 100; 
		selectModeDialog.setMoney(MoneyFormat.formatMoney(mon) + "元");
		
		boolean isWalletOpen = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(), "wallet");
		
		// Unlike the TV cashier, this check ignores yCoinFlag. Only goods type and the wallet
		// config decide.
		if(infos.getGoodsType() == 1 || !isWalletOpen){
			selectModeDialog.hideYPayBtn();
		}else{
			selectModeDialog.showYPayBtn();
		}
	}
	
	/**
	 * 调起微信支付
	 * @param appId 微信appid
	 * @param partnerId 微信partnerId
	 * @param prepayId 微信预支付ID
	 * @param nonceStr 随机字符串
	 * @param timeStamp 时间戳
	 * @param sign 签名
	 */
	private static void callWxPay(String appId, String partnerId,
			String prepayId, String nonceStr, String timeStamp, String sign) {
		// All fields come from the pre-order response. The server's sign is used unchanged.
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		// WeChat app pay expects the fixed package value "Sign=WXPay".
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		req.sign = sign;
		// Registers the appId from the server before sending, which may differ from the one
		// registered in initPayParams.
		msgApi.registerApp(appId);
		msgApi.sendReq(req);
	}

	
	/**
	 * 调起支付宝支付 
	 * @param context 上下文
	 * @param infos 支付信息
	 */
	private static void callZfbPay(final Context context, StvPayInfo infos) {
		// The order string is the server msg that getPrepayInfo stored with setPrePayInfo just
		// before this call.
		final String orderInfo = infos.getPrePayInfo();// 订单信息
		LOG.zz(TAG, "callZfbPay() orderInfo decode = " + orderInfo);
		Runnable payRunnable = new Runnable() {  
		    @Override  
		    public void run() {  
		   	 
		        // 构造PayTask 对象  
		        PayTask alipay = new PayTask((Activity) context);  
		        // 调用支付接口，获取支付结果  
		        Map<String, String> result = alipay.payV2(orderInfo, true);  
		        Log.i("msp", result.toString());
		        
		        Message msg = new Message();  
		        msg.what = SDK_PAY_FLAG;  
		        msg.obj = result;  
		        mHandler.sendMessage(msg);  
		    }  
		};  
		// 必须异步调用  
		new Thread(payRunnable).start();
	}
	
	/**
	 * 调起QQ钱包支付
	 * @param context 上下文
	 * @param infos 支付信息
	 */
	private static void callQQPay(Context context, StvPayInfo infos) {
		LOG.zz(TAG, "callQQPay() infos = ");
		PayApi api = new PayApi();
		api.appId = qqAppId;
		api.serialNumber = infos.getSerialNumber(); //授权序列号
		// The return scheme is "qwallet" followed by the QQ app ID.
		api.callbackScheme = "qwallet" + qqAppId; //回调
		api.tokenId = infos.getTokenId(); //交易token
		api.pubAcc = infos.getPubAcc(); //公众帐号
		api.pubAccHint = "更多攻略请关注示例公司微信公众号:example-pub"; //公众帐号的引导语
		api.nonce = infos.getNonce(); //随机串，防重发
		api.timeStamp = infos.getTimeStamp(); //时间戳，防重发
		api.bargainorId = infos.getBargainorId(); //商户号
		api.sig = infos.getSig(); //签名
		api.sigType = "HMAC-SHA1"; //签名算法
		LOG.zz(TAG, "callQQPay() params api.appId = " + api.appId + ", " +
				"api.serialNumber = " + api.serialNumber + ", " +
				"api.tokenId = " + api.tokenId + ", " +
				"api.pubAcc = " + api.pubAcc + ", " +
				"api.pubAccHint = " + api.pubAccHint + ", " +
				"api.nonce = " + api.nonce + ", " +
				"api.timeStamp = " + api.timeStamp + ", " +
				"api.bargainorId = " + api.bargainorId + ", " +
				"api.sig = " + api.sig + ", " +
				"api.sigType  =" + api.sigType);
		if (api.checkParams()) {
			LOG.zz(TAG, "callQQPay() params valid");
			openApi.execApi(api);
		} else {
			LOG.zz(TAG, "callQQPay() params invalid");
		}
	}
	
	/**
	 * Asks for confirmation before paying, with an alert on non-phone devices or a confirm dialog
	 * showing the cash fee on phones. Cancelling either does nothing, so the listener gets no
	 * result.
	 */
	private static void callYPay(final Context context,final String orderNo,final String exterOrderNo){
		if(!DensityUtil.isPhone(context)){
			final MyAlertDialog alertDialog = MyAlertDialog.getInstance(context);
			alertDialog.setAlertMes("您确认支付吗？");
			alertDialog.setPositiveButton(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					callYPayApi(context,orderNo,exterOrderNo,alertDialog);
				}
			});
			alertDialog.show();
		}else{
			final PayConfirmDialog confirmDialog = new PayConfirmDialog(context);
			confirmDialog.setPayInfo(String.valueOf(getCashFee(mPayInfos)),mPayInfos.getCpName(), mPayInfos.getBody());
			confirmDialog.setConfirmCallback(new PayConfirmDialog.PayConfirmCallback() {
				
				@Override
				public void ok() {
					callYPayApi(context,orderNo,exterOrderNo,confirmDialog);
				}
				
				@Override
				public void cancle() {
					
				}
			});
			confirmDialog.show();
		}
	}
	
	/**
	 * Status 1 marks the order paid, reports 0, closes the confirm dialog, and refreshes the
	 * cashier through getServerInfo if it is still showing. Status -1 reports failure. Any other
	 * status is ignored.
	 */
	private static void callYPayApi(final Context context,final String orderNo,final String exterOrderNo,final Dialog dialog){
		XYReq xyReq = new XYReq.Builder().orderNo(orderNo).exterOrderNo(exterOrderNo).callback(new XYReq.PayCallback() {
			
			@Override
			public void payCallback(int payStatus,String message) {
				LOG.i(TAG, "ypan->payStatus:"+payStatus+" orderNo:"+message);
				 if (payStatus == 1) {
					yPaid = true;
					payListener.onStvpayProcessor(0, message);
					ToastUtil.show(context, "支付成功");
					 if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
					}
					 if(qrDialog.isShowDialog()){
						 qrDialog.getServerInfo();
					 }
            	}else if(payStatus == -1){
            		payListener.onStvpayProcessor(-1, message);
            	}
			}
		}).build();
		ixyapi.sendReq(xyReq);
	}
	/**
	 * 获取预支付的订单信息
	 * 
	 * @param payType 支付类型
	 */
	private static void getPrepayInfo(final Context context, final StvPayInfo payInfos,
			final String payType) {
		LOG.zz(TAG, "getPrepayInfo payType = " + payType);
		Map<String, String> params = new HashMap<String, String>();
		if (payType.equals(PayType.tenphpay.getCode())) {
			ApiConstant.setPayChannel(params);
		}
		if (payType.equals(PayType.aliphpay.getCode())) {
			params.put("payChannel", "41");
		}
		if (payType.equals(PayType.ypay.getCode())) {
			params.put("payChannel", "150");
		}
		//手机qq钱包
		if (payType.equals(PayType.qqphpay.getCode())) {
			params.put("payChannel", ApiConstant.getQQPayChannel());
		}
		// 花呗分期
		if (payType.equals(PayType.hbfqpay.getCode())) {
			params.put("payChannel", "76");
			params.put("stagesNum", String.valueOf(stages));
		}
		
		// 花呗支付
		if (payType.equals(PayType.huabeipay.getCode())) {
			params.put("payChannel", "75");
		}
		String pkgName = context.getPackageName();
		LOG.zz(TAG, "pay() getPrepayInfo pkgName = " + pkgName);
		// 该包名使用固定渠道号
		if (pkgName.equals("com.lordalia.calabash.ph")) {
			params.put("payChannel", "38");
		}
		params.put("corpId", payInfos.getCorpId());
		params.put("appId", payInfos.getAppId());
		params.put("outTradeNo", payInfos.getOutTradeNo());
		params.put("totalFee", String.valueOf(payInfos.getTotalFee()));
		params.put("appChannel", payInfos.getAppChannel());
		params.put("notifyUrl", payInfos.getNotifyUrl());
		params.put("transID", transId);
		params.put("sign", payInfos.getSign());
		params.put("payType", payType);
		params.put("cashFee", String.valueOf((int)payInfos.getCashFee()));
		params.put("discountFee",  String.valueOf((int)payInfos.getDiscountFee()));
		try {
			// Unlike updateDialogUI, the body here is the URL-encoded detail, not the body field.
			params.put("body", URLEncoder.encode(payInfos.getDetail(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("attach", payInfos.getAttach());
		setExtend(payType, context, params, payInfos);
		LOG.i(TAG, "getPrepayInfo param:"+params.toString());
		SafeApi.getInstance(context).createPreOrder(params,
				new TaskCallback<String>() {
					@Override
					public void onSuccess(String t) {
						// An empty response is dropped without notifying the listener.
						if (!TextUtils.isEmpty(t)) {
							LOG.i(TAG, "response:" + t);
							try {
								JSONObject jsonResult = new JSONObject(t);
								Log.i("StvPay支付订单", jsonResult.toString());
								String msg = "";
								// For WeChat the msg field holds a JSON string, and its
								// callPayParams is another JSON string, so it is parsed in two
								// steps.
								if (payType.equals(PayType.tenphpay.getCode())) {
									msg = jsonResult.optString("msg");
									JSONObject msgJson = new JSONObject(msg);
									String prepayid = msgJson.optString("prepayid");
									String callPayParams = msgJson.optString("callPayParams");
									JSONObject callPayParamsJson = new JSONObject(callPayParams);
									String appid = callPayParamsJson.optString("appid");
									String partnerId = callPayParamsJson.optString("partnerid");
									String nonceStr = callPayParamsJson.optString("noncestr");
									String timeStamp = callPayParamsJson.optString("timestamp");
									String sign = callPayParamsJson.optString("sign");
									callWxPay(appid, partnerId, prepayid, nonceStr, timeStamp, sign);
								}
								// The Alipay, installment and huabei types share one path: msg is
								// the ready-made Alipay order string.
								if (payType.equals(PayType.aliphpay.getCode()) || payType.equals(PayType.hbfqpay.getCode()) || payType.equals(PayType.huabeipay.getCode())) {
									msg = jsonResult.optString("msg");
									LOG.zz(TAG, "call alipay before, msg = " + msg);
									payInfos.setPrePayInfo(msg);
									callZfbPay(context, payInfos);
								}
								if (payType.equals(PayType.qqphpay.getCode())) {
									msg = jsonResult.optString("msg");
									JSONObject msgJson = new JSONObject(msg);
									String callPayParams = msgJson.optString("callPayParams");
									JSONObject callPayParamsJson = new JSONObject(callPayParams);
									String tokenId = callPayParamsJson.optString("tokenId");
									String pubAcc  = callPayParamsJson.optString("pubAcc");
									String nonce = callPayParamsJson.optString("nonce");
									String bargainorId = callPayParamsJson.optString("bargainorId");
									String sig = callPayParamsJson.optString("sign");
									// The tokenId is used as both serial number and token. The
									// timestamp is the local clock, not a server value.
									payInfos.setSerialNumber(tokenId); //授权序列号
									payInfos.setTokenId(tokenId); //交易token
									payInfos.setPubAcc(pubAcc); //公众帐号
									payInfos.setNonce(nonce); //随机串，防重发
									payInfos.setTimeStamp(System.currentTimeMillis()); //时间戳，防重发
									payInfos.setBargainorId(bargainorId); //商户号
									payInfos.setSig(sig); //签名
									callQQPay(context, payInfos);
								}
								if (payType.equals(PayType.ypay.getCode())){
									// getString throws if either trade number is missing. The
									// catch below then reports -1.
									String orderNo = jsonResult.getString("thirdTradeNo");	
									String exterOrderNo = jsonResult.getString("xiaoyTradeNo");	
									callYPay(context,orderNo,exterOrderNo);
								}
								// Only WeChat and QQ poll the server. Alipay reports through
								// mHandler and y-coin through its callback.
								if (payType.equals(PayType.tenphpay.getCode()) || payType.equals(PayType.qqphpay.getCode())) {
									xiaoyTradeNo = jsonResult.optString("xiaoyTradeNo");
									// 查询带本预订单的签名（上面微信的 sign 是局部变量，不是它）
									StvPay.sign = jsonResult.optString("sign");
									repeatQueryOrderResult();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								LOG.zz(TAG, "getPrepayInfo exception e = " + e.getMessage());
								payListener.onStvpayProcessor(-1, e.getMessage());
							}
					    }
					}

					@Override
					public void onFail(String code) {
						LOG.zz(TAG, "getPrepayInfo onFail code= " + code);
						payListener.onStvpayProcessor(-1, code);
					}

					@Override
					public void onError(int code) {
						LOG.zz(TAG, "getPrepayInfo onError code= " + code);
						payListener.onStvpayProcessor(-1, String.valueOf(code));
					}
				});
	}
	
	/**
	 * Polls until the server reports payment or five minutes pass. It returns before
	 * super.dispatchMessage once polling stops.
	 */
	private static Handler repeatQuery = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_QUERY_RESULT:
				queryOrderResult(mPayInfos);
				// The hasMessages check keeps just one chain alive when repeatQueryOrderResult
				// queues another message during polling.
				if (!repeatQuery.hasMessages(MSG_QUERY_RESULT) && !(System.currentTimeMillis() - startQueryTime > 5 * 60 * 1000)) {
					// 1*30*3000 is 90,000 ms and 2*30*3000 is 180,000 ms. At 60 s elapsed the next
					// poll is in 3 s, at 120 s in 10 s, at 200 s in 30 s, and after 300 s none is
					// scheduled.
					if(System.currentTimeMillis() - startQueryTime < 1 * 30 * 3000){
						repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, 3000);
					}else if(System.currentTimeMillis() - startQueryTime < 2 * 30 * 3000){
						repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, 10000);
					}else{
						repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, 30000);
					}
				} else {
					return;
				}
				break;
				
			}
			super.dispatchMessage(msg);
		}
	};
	
	/**
	 * The first query runs 5 s after start; later ones follow the back-off in repeatQuery.
	 */
	private static void repeatQueryOrderResult(){
		startQueryTime = System.currentTimeMillis();
		repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, 5000);
	}
	/**
	 * 查询订单结果
	 * 
	 * @param payInfos 支付信息
	 */
	private static void queryOrderResult(StvPayInfo payInfos) {
		if (payInfos != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("outType", "1");
			params.put("corpId", payInfos.getCorpId());
			params.put("appId", payInfos.getAppId());
			params.put("xiaoyTradeNo", xiaoyTradeNo);
			params.put("outTradeNo", payInfos.getOutTradeNo());
			params.put("sign", sign);
			api.queryOrderResult(params, new TaskCallback<String>() {
				@Override
				public void onSuccess(String t) {
					LOG.zz(TAG, "queryOrderResult t = " + t);
					JSONObject jsonResult;
					try {
						jsonResult = new JSONObject(t);
						String status = jsonResult.optString("status");
						String paystatus = jsonResult.optString("payStatus");
						if(status.equals("0") && (paystatus.equals("2")||paystatus.equals("10"))){
							payListener.onStvpayProcessor(0, t);
							if (qrDialog.isShowDialog()) {
								qrDialog.dismissDialog();
							} else if (phoneQrDialog.isShowing()) {
								phoneQrDialog.dismissQRDialog();
							}
							// The toast uses Launcher.activity rather than a dialog context.
							ToastUtil.show(Launcher.activity, "支付成功");
							repeatQuery.removeMessages(MSG_QUERY_RESULT);
						}
	
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onError(int code) {
					LOG.zz(TAG, "queryOrderResult code = " + code, "e");
				}

				@Override
				public void onFail(String t) {
					LOG.zz(TAG, "queryOrderResult t = " + t, "w");
				}
			});
		}
	}
	
	/**
	 * Returns the raw cash fee with no fallback, unlike getAmount. The TV cashier and the phone
	 * y-coin confirm dialog show this value.
	 */
	public static double getCashFee(StvPayInfo payInfos) {
		return payInfos.getCashFee();
	}

	public static StvPayInfo getmPayInfos() {
		return mPayInfos;
	}

	/**
	 * Replaces the order that later focus changes, clicks and polls read.
	 */
	public static void setmPayInfos(StvPayInfo mPayInfos) {
		StvPay.mPayInfos = mPayInfos;
	}

}
