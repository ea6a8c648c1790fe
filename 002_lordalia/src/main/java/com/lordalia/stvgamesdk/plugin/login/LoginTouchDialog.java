/*
 * Shows the touch-device login chooser. Each time it is shown, it registers a receiver for
 * login-result broadcasts, decides whether the sync button appears, lays out the buttons from a
 * saved JSON list, passes any pending InitInfo to native login, and fetches customer-service info.
 * Button taps first store an exit flag in preferences and then go to LoginMainPresenter. The
 * receiver and the pending InitInfo both end in doLogin, which hands off to Launcher and
 * dismisses. The receiver is unregistered on dismiss, and back presses go to the TvDialogCallback
 * instead of the default handling.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalia.analysis.Analysis;
import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.CustomListInfo;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.bean.ServicesInfoBean;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PermissionUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.CustomServiceWindow;
import com.lordalia.stvgamesdk.plugin.windows.FastLoginDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The show listener uses the login_* views and the presenter, so it relies on initView and
 * createPresenter having run before the dialog is first shown.
 */
public class LoginTouchDialog extends BaseMvpDialog<LoginMainContract.View, LoginMainPresenter> implements View.OnClickListener {
    private static final String TAG = "LoginTouchDialog";
    private LoginItemView login_weichat;
    private LoginItemView login_sync;
    private LoginItemView login_phone;
    private LoginItemView login_account;

    /**
     * A new receiver is created on every show and unregistered in the dismiss listener.
     */
    private WxReceiver wxReceiver;
    /**
     * The constructor casts its context to Activity, so a non-Activity context throws
     * ClassCastException there.
     */
    private Activity mActivity;
    private LoginTvDialog.TvDialogCallback callback;
    private FastLoginDialog fastLoginDialog;
    private TextView tv_service_info;
    /**
     * qrUrl, qqNumber and mobileKey are filled only when the service entity has status 1. While
     * qrUrl is empty, tapping the service label does nothing beyond logging the event.
     */
    private String qrUrl;
    private String qqNumber;
    /**
     * Channels for which the sync button stays hidden. They are matched case-sensitively against
     * Launcher.mChannel, which is why both "TT" and "tt" are listed.
     */
    private final String[] channels = new String[]{
            "lehihi",
            "lehaihai",
            "leyoupay",
            "xiaoqi",
            "xiongmaowan",
            "TT",
            "tt",
            "youxifan",
            "ttpay",
            "tianqi",
            "youhao",
            "jiuyao",
            "niudao",
            "haixinph",
            "miguo"};
    private String mobileKey;

    public LoginTouchDialog(@NonNull Context context, LoginTvDialog.TvDialogCallback callback) {
        super(context);
        this.mActivity = (Activity) context;
        this.callback = callback;
        // This runs on every show, so the receiver, button layout and service label are rebuilt
        // each time the dialog reappears.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                wxReceiver = new WxReceiver();
                registerReceiver(wxReceiver);
                setSyncBtn();
                resetBtn();
                // A pending InitInfo held by WxLoginHelper is used here. If one exists, doLogin
                // clears it, starts native login and dismisses, yet the steps after it in this
                // listener still run.
                InitInfo initInfo = WxLoginHelper.getInstance().getInitInfo();
                doLogin(initInfo);
                initData();
                onUMEventStart();
                login_weichat.requestFocus();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Skips unregistering when no show has created a receiver yet.
                if (wxReceiver != null) {
                    mActivity.unregisterReceiver(wxReceiver);
                }
                onUMEventEnd();
            }
        });

        // These permissions are requested on every construction, with request code 1.
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        PermissionUtils.checkAndRequestMorePermissions(context, permissions, 1);

    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_touch_dialog;
    }

    @Override
    public void initView(View rooView) {
        PercentLinearLayout ll_root = rooView.findViewById(R.id.ll_root);
        // The corner radius is 24 scaled to the screen's minimum width. The colour is #AARRGGBB,
        // so the f2 alpha makes the background about 95% opaque.
        int radii = DisplayHelper.getInstance(mContext).getSizeByMinWidth(24);
        ll_root.setBackgroundDrawable(SelectorUtil.
                getDrawable(radii, Color.parseColor("#f2242537")));
        login_weichat = (LoginItemView) rooView.findViewById(R.id.login_weichat);
        login_sync = (LoginItemView) rooView.findViewById(R.id.login_sync);
        login_phone = (LoginItemView) rooView.findViewById(R.id.login_phone);
        login_account = (LoginItemView) rooView.findViewById(R.id.login_account);
        tv_service_info = rooView.findViewById(R.id.tv_service_info);
        tv_service_info.setOnClickListener(this);
        login_account.setOnClickListener(this);
        login_sync.setOnClickListener(this);
        login_phone.setOnClickListener(this);
        login_weichat.setOnClickListener(this);
    }


    /**
     * Picks the layout by the size of the list saved under USER_LOGIN_BTN_DATA. One item fills
     * only the account slot. Three items fill WeChat, phone and account in that order. Four items
     * also put the third item in the sync slot. Any other size, or JSON that does not parse, falls
     * back to setNormal; for example, a saved list of two items gives the default layout.
     */
    private void resetBtn() {
        String btnData = PreferenceUitl.getInstance(mContext).getString(UserLoginEvent.USER_LOGIN_BTN_DATA, "");
        LOG.i("获取登录按钮数据", btnData);
        LoginInfo info = GsonUtil.parseJsonToBean(btnData, LoginInfo.class);
        if (info != null) {
            List<LoginBtnItem> btnItems = info.getLoginBtnItems();
            LOG.i("获取登录按钮数据 btnItems.size() = ", "btnItems.size() = " + btnItems.size());
            if (btnItems.size() == 1) {
                presenter.setLoginBtn(login_account, btnItems.get(0));
            } else if (btnItems.size() == 3) {
                presenter.setLoginBtn(login_weichat, btnItems.get(0));
                presenter.setLoginBtn(login_phone, btnItems.get(1));
                presenter.setLoginBtn(login_account, btnItems.get(2));
            } else if (btnItems.size() == 4) {
                presenter.setLoginBtn(login_weichat, btnItems.get(0));
                presenter.setLoginBtn(login_phone, btnItems.get(1));
                presenter.setLoginBtn(login_sync, btnItems.get(2));
                presenter.setLoginBtn(login_account, btnItems.get(3));
                // In the four-item layout, this replaces the listener set in initView, so the
                // account button goes to ThirdClickListener instead of presenter.loginByAccount.
                // resetBtn never puts the original listener back, so the replacement stays for
                // later shows.
                login_account.setOnClickListener(new ThirdClickListener());
            } else {
                LOG.i("按钮items数据为0 设置默认", btnData);
                setNormal();
            }
        } else {
            LOG.i("按钮info数据为空 设置默认", btnData);
            setNormal();
        }
    }

    /**
     * Default layout: the WeChat, phone and account slots get LoginBtnItem(1), (2) and (0). The
     * sync slot is left as setSyncBtn set it.
     */
    private void setNormal() {
        presenter.setLoginBtn(login_weichat, new LoginBtnItem(1));
        presenter.setLoginBtn(login_phone, new LoginBtnItem(2));
        presenter.setLoginBtn(login_account, new LoginBtnItem(0));
    }

    /**
     * Shows the sync button only on a phone, for a channel not in the list, when the online config
     * "sync" is open. A null channel counts as not listed. Example: channel "xiaoqi" on a phone
     * with sync open gives GONE.
     */
    private void setSyncBtn() {
        List<String> channelList = Arrays.asList(channels);
        boolean containsCh = false;
        if (Launcher.mChannel != null) {
            containsCh = channelList.contains(Launcher.mChannel);
        }
        boolean isOpen = MainConfigManager.getIns().isConfigOpen(getContext(), "sync");
        boolean showSync = DensityUtil.isPhone(getContext()) && !containsCh && isOpen;
        if (showSync) {
            login_sync.setVisibility(View.VISIBLE);
            login_sync.setIcon(R.drawable.icon_ph_sync);
            login_sync.setTitle("同步账号登录");
        } else {
            login_sync.setVisibility(View.GONE);
        }
    }


    @Override
    protected LoginMainPresenter createPresenter() {
        return new LoginMainPresenter(this);
    }


    /**
     * A null InitInfo is ignored. The helper's pending info is cleared before native login so that
     * a later show does not reuse it.
     */
    private void doLogin(InitInfo info) {
        if (info != null) {
            WxLoginHelper.getInstance().setInitInfo(null);
            Launcher.getInstance().callNativeLogin(1, info);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The exit flag is set before every branch, including the service-info tap.
        setCanExit(mContext);
        switch (v.getId()) {
            case R.id.login_weichat:
                presenter.loginByWeChat();
                break;
            case R.id.login_sync:
                presenter.loginBySync();
                break;
            case R.id.login_phone:
                presenter.loginByPhone();
                break;
            case R.id.login_account:
                presenter.loginByAccount();
                break;
            case R.id.tv_service_info:
                UMEvent.onEvent(mContext,"LOGIN_OPTION_service_btn_clicked");
                // On a phone the group is joined by mobileKey; on other devices a
                // CustomServiceWindow shows the QR image and number.
                if (!StringUtils.isEmpty(qrUrl)) {
                    if (DensityUtil.isPhone(mActivity)){
                        QQUtil.joinQQGroup(mobileKey);
                    }else{
                        CustomServiceWindow csWindow = new CustomServiceWindow(mActivity,qrUrl,qqNumber);
                        csWindow.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the "plugin_can_exit" preference; nothing in this class reads it.
     */
    private static void setCanExit(Context context) {
        PreferenceUitl.getInstance(context).saveBoolean("plugin_can_exit", true);
    }


    /**
     * The back key is intercepted only when a callback exists. Both DOWN and UP go to the callback
     * and are consumed, so back does not close the dialog through default handling. On UP, the
     * Launcher exit prompt also appears when mAppId is at least 1022. Without a callback, back
     * takes the default path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && callback != null) {
            callback.onDispatchKeyEvent(event.getKeyCode(), event);
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (Launcher.mAppId >= 1022) {
                    Launcher.getInstance().showExit(0);
                }
            }
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * Reads the InitInfo parcelable under "wx_login_info". If the extra is missing, the value is
     * null and doLogin ignores it.
     */
    private class WxReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            InitInfo info = intent.getParcelableExtra("wx_login_info");
            LOG.e(TAG, "Receiver...WxLoginInfo:" + GsonUtil.toString(info));
            doLogin(info);
        }
    }

    /**
     * Listens for the single login-received action. Registration goes through
     * Utils.registerOwnReceiver on the activity, while the dismiss listener unregisters directly
     * on mActivity.
     */
    private void registerReceiver(BroadcastReceiver wxReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordalia.remote.wx.login.received");
        Utils.registerOwnReceiver(mActivity, wxReceiver, filter);
    }

    /**
     * Asks for the custom list by app id. On a "success" flag with a non-empty list, only the
     * first entry is used: it is cached as JSON under "LoginTvDialogServiceInfo" and then shown.
     * Errors are only logged and leave the label as it was.
     */
    private void initData() {
        Api.customList(String.valueOf(Launcher.mAppId), new Api.ApiCallback<CustomListInfo>() {

            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "Exception:" + e.toString());
            }

            @Override
            public void onResponse(CustomListInfo info) {
                LOG.e(TAG, "response:" + GsonUtil.toString(info));
                if (info != null && "success".equals(info.getFlag()) && info.getList() != null && !info.getList().isEmpty()) {
                    CustomListInfo.Entity entity = info.getList().get(0);
                    PreferenceUitl.getInstance(mContext).saveString("LoginTvDialogServiceInfo", GsonUtil.bean2Json(entity));
                    setServiceInfo(entity);
                }
            }
        });
    }

    /**
     * Status 0 shows the phone number. Status 1 shows the group number and stores the fields used
     * by the service tap. Any other status makes the label visible with its text unchanged.
     * INVISIBLE rather than GONE keeps the label's space in the layout.
     */
    private void setServiceInfo(CustomListInfo.Entity entity) {
        if (entity != null) {
            if (showServicesInfo(entity)) {
                tv_service_info.setVisibility(View.VISIBLE);
                if (entity.getStatus() == 0) {
                    String serviceInfo = "客服电话: " + entity.getPhoneNumber();
                    tv_service_info.setText(serviceInfo);
                } else if (entity.getStatus() == 1) {
                    qrUrl = entity.getImgPath();
                    qqNumber = entity.getQqNum();
                    mobileKey = entity.getMobileKey();
                    tv_service_info.setText(String.format("官方交流QQ群: %s", qqNumber));
                }
            } else {
                tv_service_info.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The label is shown by default when the online "serviceInfo" param is absent, and in that
     * case the entity's hidden flag is not checked. When the param exists, any of these hides the
     * label: the entity is flagged hidden, the config status is "close" (case-insensitive), or the
     * channel is in the ignore list.
     */
    private boolean showServicesInfo(CustomListInfo.Entity entity) {
        boolean result = true;
        String info = Analysis.getOnlineConfigParams("serviceInfo");
        if (info != null) {
            Log.i(TAG, "控制客服信息显示: " + info + "hiden:" + entity.isHiden());
            ServicesInfoBean infoBean = GsonUtil.parseJsonToBean(info, ServicesInfoBean.class);
            if (entity.isHiden() || infoBean.getStatus().equalsIgnoreCase("close") || infoBean.getIgnoreChannels().contains(Launcher.mChannel)) {
                result = false;
            }
        }
        return result;
    }

    private class GuestClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!NetWorkUtil.isNetworkConnected(mContext)) {
                ToastUtil.show(mContext, "网络异常,请检查网络");
                return;
            }
            if (fastLoginDialog == null || !fastLoginDialog.isShowing()) {
                fastLoginDialog = new FastLoginDialog(mContext, new LoginStatus() {
                    @Override
                    public void onComplete(boolean isSuccess) {
                        if (isSuccess) {
                            LoginTouchDialog.this.dismiss();
                        }
                    }
                });
                fastLoginDialog.show();
            }
        }
    }

    /**
     * Attached only in the four-item layout. It logs the event and reports the click, starts both
     * the Launcher and XYSDK login flows, then dismisses this dialog.
     */
    public class ThirdClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            UMEvent.onEvent(v.getContext(), "LOGIN_OPTION_third_btn_clicked");
            presenter.reportLoginClick(LoginTvDialog.LoginType.Other);
            LOG.i("点击了三方登录", "------");
            Launcher.getInstance().thirdLogin();
            XYSDK.getInstance().login();
            LoginTouchDialog.this.dismiss();
        }
    }

}
