/*
 * Runs the SDK login flow for one Activity. loadInitInfo sends a first request and then always
 * calls initInfo. initInfo stores the returned InitInfo and marks init done through doLoginAuto. A
 * login request arriving through userLoginByCpp before init is done gets parked by prepareLogin as
 * a Runnable, which doLoginAuto runs later. A successful login goes through callNativeLogin, which
 * updates the shared InitInfo, notifies the game's SDK interface and starts the post-login checks
 * (gift bag, phone binding, ID certification). Third-party accounts log in through
 * uploadThirdUserInfo, and userLogoutFromServer resets the login state; no field here is guarded
 * by a lock.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.analysis.Analysis;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.activity.ScannerActivity;
import com.lordalia.stvgamesdk.plugin.ad.AdControl;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.Certification;
import com.lordalia.stvgamesdk.plugin.bean.CertificationSwitch;
import com.lordalia.stvgamesdk.plugin.bean.GiftBag;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.Logout;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.bean.SyncSwitch;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.ysdk.core.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MessageQueryUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.EnterIntoGame;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.GiftDialog;
import com.lordalia.stvgamesdk.plugin.windows.GuideFloatWindow;
import com.lordalia.ysdk.window.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.ScoreGuideBallWindow;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.VideoDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The instance that Launcher returns from getUserLogin is the one that the static setters at the
 * bottom and the logout handler write to, which need not be the instance running the code.
 */
public class UserLogin {

    private static final String TAG = "UserLogin";
    /**
     * Used for every dialog, toast, preference and request here, so it must be non-null from
     * construction onward.
     */
    private Activity mActivity;
    /**
     * Set to true only in doLoginAuto and never reset here; it decides whether userLoginByCpp
     * parks the request or acts on it.
     */
    private boolean hasInit;
    /**
     * Name and token taken from the last successful init response. Later logins in callNativeLogin
     * change initInfo but not these two, and logout overwrites the name with the one the server
     * returns.
     */
    private String initUserName = "";
    private String initAccessToken = "";
    /**
     * Null until the first init response flagged success or 1007. clearLoginInfo, callNative and
     * uploadThirdUserInfo read it directly, so they need it set first.
     */
    private InitInfo initInfo;
    /**
     * Login request parked while init is still loading; it is set back to null when it runs, so
     * each parked request runs at most once.
     */
    private Runnable userLoginMessage;
    private LoadingView loadingView;
    private GiftDialog giftDialog;

    private static final String FORCE_SWITCH = "forceSwitch";
    private static final String WIN_SWITCH = "winSwitch";

    /**
     * Called after userLoginByCpp has shown either the switch-account dialog or a login page.
     */
    private UserLoginCompleteListener onCompleteListener;

    public interface UserLoginCompleteListener {
        void onComplete();
    }

    public UserLogin(Activity activity) {
        mActivity = activity;
    }
    private VideoDialog mVideoAdDialog;
    /**
     * True after callNativeLogin reaches the game's SDK interface, false after a successful server
     * logout; each change is pushed through PluginMessage.sendLoginStatus.
     */
    private boolean loginComplete;
    /**
     * Retry counter for initInfo; tryCountMac below plays the same role for loadInitInfo.
     */
    private int tryCount;
    private int tryCountMac;


    /**
     * The response body is ignored; initInfo follows whether this succeeds or fails.
     */
    public void loadInitInfo() {
        Api.loadInitInfo(mActivity, new Api.ApiCallback<String>() {
            @Override
            public void onError(Exception e) {
                // tryCountMac 0 and 1 retry, so there are three attempts at most: for example,
                // three errors in a row take the counter 0→1→2, and the third error falls through
                // to initInfo.
                if (tryCountMac < 2) {
                    tryCountMac++;
                    loadInitInfo();
                } else {
                    initInfo();
                }
            }

            @Override
            public void onResponse(String response) {
                // Reset so that a later call gets its full retries again.
                tryCountMac = 0;
                initInfo();
            }
        });
    }

    /**
     * 初始化公用参数 初始化返回结果之后触发登录
     */
    public void initInfo() {
        // Up to four attempts: errors at tryCount 0, 1 and 2 retry, and the fourth shows the
        // failure toast. tryCount is not reset on that final failure, so a later call makes only
        // one attempt.
        Api.initInfo(mActivity, new Api.ApiCallback<InitInfo>() {
            @Override
            public void onError(Exception e) {
                if (tryCount < 3) {
                    tryCount++;
                    initInfo();
                } else {
                    ToastUtil.show(mActivity,"初始化信息失败，请退出重试");
                    dismissLoading();
                }
            }

            @Override
            public void onResponse(InitInfo initInfo) {
                // Inside this callback the parameter initInfo hides the field; after setInitInfo
                // both refer to the same object, so the edits below change the stored InitInfo
                // too.
                tryCount = 0;
                // Only "success" and "1007" finish init. Any other flag fails like the last retry:
                // hasInit stays false, the loading view closes and a toast asks for a restart.
                if (!TextUtils.isEmpty(initInfo.getFlag()) && initInfo.getFlag().equals("success")) {
                    LOG.i(TAG,"初始化信息->" + initInfo.getFlag());
                    setInitInfo(initInfo);
                    initUserName = initInfo.getUserName();
                    initAccessToken = initInfo.getAccessToken();

                    // Because && binds tighter than ||, the saved login is kept when name and
                    // token are both non-empty and either fastLogin is 1 or isAutoLogin is "Y" in
                    // any case. Otherwise the else branch drops the credentials.
                    final int fastLogin = initInfo.getFastLogin();
                    if (fastLogin == 1 && !TextUtils.isEmpty(initInfo.getUserName())
                            && !TextUtils.isEmpty(initInfo.getAccessToken())
                            || (!TextUtils.isEmpty(initInfo.getIsAutoLogin()) && "Y".equalsIgnoreCase(initInfo.getIsAutoLogin())
                            && !TextUtils.isEmpty(initInfo.getUserName()) && !TextUtils.isEmpty(initInfo.getAccessToken()))) {

                        // The type is remapped in order: 3 becomes 2, then a thirdUserFlag of 1
                        // forces 3. For example, type 3 with flag 0 ends as 2, and any type with
                        // flag 1 ends as 3.
                        if (initInfo.getUserType() == 3) {
                            initInfo.setUserType(2);
                        }
                        if (initInfo.getThirdUserFlag() == 1) {
                            initInfo.setUserType(3);
                        }
                        // A scanned auto-login is counted only when the cached sync account has
                        // the same name as the init response.
                        AsyncAccount asyncAccount = AsyncAccount.getCache(mActivity);
                        if (Launcher.getInstance() != null) {
                            if (asyncAccount != null) {
                                if (asyncAccount.getUname() != null && asyncAccount.getUname().equals(initInfo.getUserName())) {
                                    ScannerActivity.scanLoginSuccessTotal(Launcher.getInstance().getContext(), ScannerActivity.LoginType.Auto, initInfo.getUserType());
                                }
                            }
                        }

                        LOG.i("fastLogin:", initInfo.getUserName());
                        UMEvent.onEvent(mActivity, "PROC_loginAuto");
                    } else {
                        initInfo.setUserName("");
                        initInfo.setAccessToken("");
                        InitInfo.deleteUserName(mActivity);
                    }
                    // Completes init and runs any login request parked while init was loading.
                    doLoginAuto();
                } else if (!TextUtils.isEmpty(initInfo.getFlag()) && initInfo.getFlag().equals("1007")) {
                    // On 1007 the loading view closes and the InitInfo is kept, but its saved
                    // credentials are wiped, so the parked login opens a login page instead of the
                    // switch-account dialog.
                    dismissLoading();
                    setInitInfo(initInfo);
                    initInfo.setUserName("");
                    initInfo.setAccessToken("");
                    InitInfo.deleteUserName(mActivity);
                    doLoginAuto();
                } else {
                    LOG.i(TAG,"初始化失败");
                    ToastUtil.show(mActivity,"初始化信息失败，请退出重试");
                    dismissLoading();
                }
            }
        });
    }

    /**
     * 清除登录信息，以及之前记录的登录的用户等信息
     */
    public void clearLoginInfo() {
        // Needs initInfo set. After wiping the credentials it requests a login, then doLoginAuto
        // sets hasInit and runs any Runnable already parked.
        LOG.i(TAG,"clearLoginInfo");
        initInfo.setUserName("");
        initInfo.setAccessToken("");
        InitInfo.deleteUserName(mActivity);
        userLoginByCpp();
        doLoginAuto();
    }

    /**
     * 手动登录
     */
    public void userLoginByCpp() {
        LOG.i(TAG,"userLoginByCpp");
        try {
            // Posted to the UI thread because the dialogs and windows below are created there. The
            // catch covers only posting; an exception inside run is not caught here.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(TAG,"userLoginByCpp run");
                    // Init is not done yet, so prepareLogin parks this request until doLoginAuto
                    // runs it.
                    if (!hasInit) {//初始化还在加载中
                        prepareLogin();
                    } else {
                        // isAotuLogin defaults to true and isresetedped to false, so with no saved
                        // preferences auto-login is on.
                        boolean isOpen = PreferenceUitl.getInstance(mActivity).getBoolean("isAotuLogin", true);
                        boolean isresetedpwd = PreferenceUitl.getInstance(mActivity).getBoolean("isresetedped", false);//重置密码后跳过一次自动登录
                        boolean isThirdChannels = Arrays.asList(UserLogoutBySdkEvent.thirdLoginChannels).contains(Launcher.mChannel);
                        // The switch-account dialog needs all five conditions: no pending
                        // password-reset skip, auto-login on, a stored name and token, and a
                        // channel outside the third-login list. If any one fails, a login page
                        // opens instead.
                        if (!isresetedpwd && isOpen && initInfo != null && !TextUtils.isEmpty(initInfo.getUserName()) && !TextUtils.isEmpty(initInfo.getAccessToken()) && !isThirdChannels) {
                            LOG.i(TAG,"是否是三方渠道："+isThirdChannels);
                            SwitchAccountDialog switchAccountDialog = new SwitchAccountDialog(mActivity);
                            switchAccountDialog.setInitInfo(initInfo);
                            switchAccountDialog.show();
                            LOG.i(TAG,"自动登录...");
                        } else {
                            // The reset flag skips exactly one auto-login. It is cleared here, so
                            // the next call can show the switch-account dialog again.
                            if (isresetedpwd) {
                                PreferenceUitl.getInstance(mActivity).saveBoolean("isresetedped", false);
                            }
                            // Phones and the listed channels get showLoginTv; every other channel
                            // gets the WeChat page.
                            if (DensityUtil.isPhone(mActivity) || ApiConstant.CHANNEL_LESHI.equals(Launcher.mChannel) || ApiConstant.CHANNEL_XIAOMI.equals(Launcher.mChannel) ||
                                    ApiConstant.CHANNEL_LERONG.equals(Launcher.mChannel) || ApiConstant.CHANNEL_SHIBOYUN.equals(Launcher.mChannel) || UserLogoutBySdkEvent.isThirdLoginChannel() ) {//手机端或“无二维码”渠道
                                LOG.i("showLoginTv", "showLoginTv");
                                Launcher.getInstance().showLoginTv();//这里自动弹出登录
                            } else {
                                Launcher.getInstance().showLoginWeichat(null);
                            }
                            LOG.i("wj","userLoginMessage");
                        }
                        // Runs after either branch, but not for a parked request until that
                        // request re-enters here.
                        if (onCompleteListener != null) {
                            onCompleteListener.onComplete();
                        }
                    }
                }
            });
        } catch (Exception e) {
            LOG.i( "userLoginByCpp 异常", e.getMessage());
        }
    }

    /**
     * The old loading view is closed before the reference is replaced, so it is not left on
     * screen. If the activity is finishing, nothing is parked and the request is dropped.
     */
    private void prepareLogin() {
        dismissLoading();
        loadingView = new LoadingView(mActivity);
        if (!mActivity.isFinishing()) {
            loadingView.show();
            LOG.i("wj","prepareLogin show loading");
            userLoginMessage = new Runnable() {
                @Override
                public void run() {
                    LOG.i(TAG,"userLoginMessage");
                    // Cleared before re-entering userLoginByCpp so that doLoginAuto cannot run it
                    // twice. hasInit is already true by then, so the re-entry takes the login path
                    // instead of parking again.
                    userLoginMessage = null;
                    dismissLoading();
                    userLoginByCpp();
                }
            };
        }
    }

    /**
     * 标记初始化完成，并执行等待中的登录
     */
    private void doLoginAuto() {
        // hasInit is set before the parked Runnable runs; otherwise its call to userLoginByCpp
        // would park itself again.
        hasInit = true;
        LOG.i(TAG,"doLoginAuto start");
        if (userLoginMessage != null) {
            userLoginMessage.run();
            LOG.i(TAG,"doLoginAuto end");
        }
    }

    /**
     * Does nothing when no loading view exists, it is not showing, or the activity is finishing.
     */
    public void dismissLoading() {
        if (loadingView != null && loadingView.isShowing() && !mActivity.isFinishing()) {
            loadingView.dismiss();
        }
    }

    /**
     * Same guards as dismissLoading, applied to the latest gift dialog.
     */
    public void dismissGift() {
        if (giftDialog != null && giftDialog.isShowing() && !mActivity.isFinishing()) {
            giftDialog.dismiss();
        }
    }

    /**
     * 登录成功后通知游戏并完成登录后的处理
     */
    public void callNativeLogin(int loginType, String userName, String accessToken) {
        LOG.i("wj","userName:"+userName);
            //登录返回后 初始化信息修改
            if (initInfo != null) {
                initInfo.setUserType(loginType);
                initInfo.setUserName(userName);
                initInfo.setAccessToken(accessToken);
            }
            try {
                LOG.i("callNativeLogin","start");
                // The post-login steps run only when Launcher and its SDK interface exist.
                // Otherwise only InitInfo changes, and loginComplete keeps its previous value.
                if (Launcher.getInstance() != null && Launcher.getInstance().getSdkInterface() != null) {
                    InitInfo.saveUserName(mActivity, userName);
                    callNative(loginType, userName, accessToken);
                    LOG.i("login", "loginSuccess");
                    // Set before sendLoginStatus so that the status pushed just below is true.
                    loginComplete = true;
                    loginGiftBag(userName);
                    Launcher.getInstance().checkSyncAccountPage();
                    Launcher.getInstance().getAdControl().showGuide();
                    PluginMessage.pushCurrentDeviceType();
                    PluginMessage.sendLoginStatus(loginComplete);
                    PluginMessage.pushScreenSize(mActivity);
                    PluginMessage.setHandCoord(mActivity);

                    UMEvent.setTalkingDataAccountName(mActivity, userName);
                    UMEvent.setTalkingDataAccountType(mActivity, loginType);
                    // The float menu button and message polling start only when the float box
                    // config is open.
                    boolean isFloatBoxOpen = FloatBoxManager.getIns().isFloatBoxOpen();
                    Log.i("Evan", "isFloatBoxOpen: " + isFloatBoxOpen);
                    LOG.i("callNativeLogin :", "isFloatMenuNeedShow() = " + isFloatBoxOpen);
                    if (isFloatBoxOpen) {
                        FloatMenuBtnWindow.showFloatMenuBtn(mActivity);
                        MessageQueryUtils.getInstance(mActivity.getApplicationContext()).init();
                    }
                    GuideFloatWindow.showGuideFloat(mActivity);
                    // Starts the phone-binding check and, when the online switch allows it, the ID
                    // certification check.
                    checkIdCard(userName);

                    UMEvent.onEvent(mActivity, "PROC_loginEndXiaoy");

                    UMEvent.onEvent(mActivity, "BASE_targetDevice", DensityUtil.isPhone(mActivity) ? "Phone" : "TV");
                    if (DensityUtil.isPhone(mActivity)) {
                        UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_DEVICE_phone");
                    } else {
                        UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_DEVICE_tv");
                    }

                    // Login type mapping for analytics: 0 is guest, 1 WeChat, 2 SMS, and any other
                    // value is third-party; for example, uploadThirdUserInfo passes 3.
                    if (loginType == 0) {
                        UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_guest");
                    } else if (loginType == 1) {
                        UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_wechat");
                    } else if (loginType == 2) {
                        UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_sms");
                    } else {
                        UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_third");
                    }
                }
            } catch (Throwable e) {
                LOG.i( "callNativeLogin error:", e.getMessage());
                e.printStackTrace();
            }
    }

    /**
     * Returns the channel allow result for the first config entry keyed "points". It returns false
     * when the map is null or empty, or when no such key exists.
     */
    private boolean needCheckScore() {
        Map<String, MainConfig> map = MainConfigManager.getIns().getCurrentChannelOpenConfig(mActivity);
        if (map == null || map.isEmpty()) {
            Log.i(TAG, "数据为空return");
            return false;
        }
        Iterator<Map.Entry<String, MainConfig>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, MainConfig> item = iterator.next();
            String itemKey = item.getKey();
            MainConfig onlineSwitch = item.getValue();
            if (itemKey.equals("points")) {
                return SyncSwitch.isAllow(onlineSwitch.getAllowChannels());
            }
        }

        return false;
    }

    public void callNative(int loginType, String userName, String accessToken) {
        // Needs Launcher, its SDK interface and initInfo all to be non-null.
        Launcher.getInstance().getSdkInterface().loginCompleted(loginType, userName, accessToken, initInfo.getVMacNum(), initInfo.getUuidInt());
    }

    public void setInitInfo(InitInfo initInfo) {
        this.initInfo = initInfo;
    }

    public InitInfo getInitInfo() {
        return initInfo;
    }

    /**
     * Returns the value from init time (or from logout), not the name passed to the latest
     * callNativeLogin.
     */
    public String getInitUserName() {
        return initUserName;
    }

    public String getInitAccessToken() {
        return initAccessToken;
    }

    public boolean isLoginComplete() {
        return loginComplete;
    }

    /**
     * getServerInfo(false) always runs first. The certification check follows only when the online
     * parameter "certification" parses and its winSwitch is open for the current channel.
     */
    private void checkIdCard(final String userName) {
        String certification = Analysis.getOnlineConfigParams("certification");
        LOG.i(TAG,"certification:"+certification);
        getServerInfo(false);//这里只是用来判断是否完成手机绑定
        CertificationSwitch certificationSwitch = null;
        if (!TextUtils.isEmpty(certification)) {
            certificationSwitch = GsonUtil.parseJsonToBean(certification, CertificationSwitch.class);
        }
        if (certificationSwitch != null) {
            final SyncSwitch winSwitch = certificationSwitch.getWinSwitch();
            // A missing or closed winSwitch ends the check with no request.
            if (winSwitch == null || !winSwitch.isOpen(Launcher.mChannel)) {
                return;
            }
            // Captured now and read only if the user later cancels the dialog.
            final SyncSwitch forceSwitch = certificationSwitch.getForceSwitch();
            Api.checkUserIDSubmit(userName, new Api.ApiCallback<String>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    Certification certification = GsonUtil.parseJsonToBean(response, Certification.class);
                    if (certification != null && certification.isSuccess()) {
                        // The dialog appears only when the server reports that no ID has been
                        // submitted (bSubmit 0).
                        if (certification.getBSubmit() == 0) {
                            CertificationDialog certificationDialog = new CertificationDialog(mActivity, new CertificationDialog.CertificationDialogCallback() {
                                @Override
                                public void cancel() {
                                    // When forceSwitch is open for the channel, cancelling ends
                                    // the whole process; otherwise cancel has no further effect.
                                    if (forceSwitch != null && forceSwitch.isOpen(Launcher.mChannel)) {
                                        System.exit(0);
                                    }
                                }

                                @Override
                                public void ok() {
                                    //重新获取用户信息
                                    getServerInfo(true);
                                }
                            });
                            certificationDialog.setUserName(userName);
                            certificationDialog.show();
                        }
                    }
                }
            });
        }
    }


    /**
     * Exactly "N" shows the score guide ball. Any other reply, an empty one or a request error
     * marks the score guide as shown and shows the ad guide.
     */
    public void checkScoreGuide() {
        Api.verificationPayment(mActivity, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                Launcher.getInstance().getAdControl().showGuide();
                ScoreGuideBallWindow.setShowScoreGuide();
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)&&"N".equals(response)) {
                    ScoreGuideBallWindow ballWindow = new ScoreGuideBallWindow(mActivity);
                    ballWindow.show();
                } else {
                    ScoreGuideBallWindow.setShowScoreGuide();
                    Launcher.getInstance().getAdControl().showGuide();
                }
            }
        });
    }

    /**
     * With no saved user token, no request is made. Passing true caches the info and notifies
     * observers; passing false only checks for a missing phone number.
     */
    public void getServerInfo(final boolean isIdCard) {
        String userTk = InitInfo.getUserTk(mActivity);
        if (TextUtils.isEmpty(userTk)) {
            return;
        }
        Api.ucGetUserInfo(mActivity, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(UCUserInfo response) {
                if (isIdCard) {
                    UCUserInfo.saveCache(mActivity, response);
                    UserInfoChangeObservable.getInstance().notifyChanged(response);
                } else {
                    //判断是否绑定过手机号，没有绑定过提示绑定
                    if (response != null
                            && TextUtils.isEmpty(response.getPhone())
                            && PreferenceUitl.getInstance(mActivity).getBoolean("tips_bind_phone", true)) {
                        UserCenterDialog.showBindPhoneDialog(mActivity);
                    }
                }
            }
        });
    }

    /**
     * A status of 1 opens the gift dialog and replaces giftDialog, so dismissGift acts on the
     * newest one. Request errors are only logged.
     */
    public void loginGiftBag(String userName) {
        Api.giftBag(userName, String.valueOf(Launcher.mAppId), new Api.ApiCallback<String>() {

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                LOG.i(TAG,"loginGiftBag->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LOG.i(TAG,"loginGiftBag->" + response);
                GiftBag giftBag = GsonUtil.parseJsonToBean(response, GiftBag.class);
                if (giftBag != null && giftBag.getStatus() == 1) {
                    giftDialog = new GiftDialog(mActivity, new GiftDialog.GiftDialogCallback() {
                        @Override
                        public void ok() {

                        }
                    });
                    giftDialog.setGiftBag(giftBag);
                    giftDialog.show();
                }
            }
        });
    }

    /**
     * Only one listener is held; each call replaces the previous one.
     */
    public void setOnCompleteListener(UserLoginCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * Needs initInfo set. The account name sent is the init-time name, or "" when that name is
     * empty.
     */
    public void uploadThirdUserInfo(String account, final String accessToken, final AdControl adControl, final ThirdUploadCompleteListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("xiaoyUserName", TextUtils.isEmpty(initUserName) ? "" : initUserName);
        params.put("vMacNum", String.valueOf(initInfo.getVMacNum()));
        params.put("uuidInt", String.valueOf(initInfo.getUuidInt()));
        params.put("appName", Launcher.mAppName);
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("thirdPartyUserId", account);
        params.put("channel", Launcher.mChannel);
        // The first five characters of a random UUID string, which are hex digits, for example
        // five characters like 3f9a0.
        String rand = UUID.randomUUID().toString().substring(0, 5);
        params.put("rand", rand);

        LOG.i("uploadThirdUserInfo:", params.toString());

        // The listener gets false on a network error, an empty body, a flag other than success, or
        // a parse failure. It gets true only after callNativeLogin has run.
        OkHttpUtils.post()
                .headers(ApiContext.getInstance(mActivity).getHeaders())
                .url(ApiConstant.URL_UPLOAD_THIRD_USER_INFO)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int requestId) {
                        if (listener != null) {
                            listener.onComplete(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int requestId) {
                        LOG.i("zz", "onSuccess t = " + response);
                        if (TextUtils.isEmpty(response)) {
                            if (listener != null) {
                                listener.onComplete(false);
                            }
                        } else {
                            try {
                                JSONObject json = new JSONObject(response);
                                String flag = json.optString("flag", "");
                                // Compared ignoring case; a missing flag becomes "" and counts as
                                // failure.
                                if (flag.equalsIgnoreCase("success")) {
                                    String id = json.optString("id", "");
                                    String userName = json.optString("userName", "");
                                    // optInt gives 0 when bindFlag is absent or not a number.
                                    int bindFlag = json.optInt("bindFlag");
                                    InitInfo.setBindFlagWhenLogin(bindFlag);
                                    // The static setters write to the InitInfo of the UserLogin
                                    // that Launcher holds.
                                    setUserNickName(userName);
                                    String xyCloudUserName = json.optString("xyCloudUserName", "");
                                    setXYAccountName(xyCloudUserName);
                                    InitInfo.saveAotuLoginname(mActivity, xyCloudUserName);

                                    // 三方登录用户类型
                                    int userType = 3;

                                    // callNativeLogin catches its own errors, so the steps below
                                    // still run if it fails.
                                    callNativeLogin(userType, userName, accessToken);

                                    LOG.i("zz", String.format("save ThirdId id = " + id));
                                    PreferenceUitl.getInstance(mActivity).saveString("ThirdId", id);
                                    if (adControl != null) {
                                        adControl.showScanGuide();
                                    }
                                    if (listener != null) {
                                        listener.onComplete(true);
                                    }
                                } else if (listener != null) {
                                    listener.onComplete(false);
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                                if (listener != null) {
                                    listener.onComplete(false);
                                }

                            }
                        }
                    }
                });
    }

    public interface ThirdUploadCompleteListener {
        void onComplete(boolean success);
    }

    /**
     * Does nothing without a Launcher. A network error, an unparsable reply or a non-success flag
     * each end in logoutFailed.
     */
    public void userLogoutFromServer() {
        if (Launcher.getInstance() != null) {
            Api.logout(Launcher.getInstance().getContext(), new Api.ApiCallback<String>() {
                @Override
                public void onError(Exception e) {
                    if (Launcher.getInstance() != null) {
                        Launcher.getInstance().logoutFailed();
                    }
                }

                @Override
                public void onResponse(String response) {
                    Logout logout = GsonUtil.parseJsonToBean(response, Logout.class);
                    if (logout != null) {
                        if (logout.getFlag().equals("success")) {
                            if (Launcher.getInstance() != null) {
                                // The logged-out status is pushed before the stored name, token,
                                // cloud name and cached user info are wiped.
                                loginComplete = false;
                                PluginMessage.pushCurrentDeviceType();
                                PluginMessage.sendLoginStatus(loginComplete);

                                InitInfo.deleteUserName(mActivity);
                                FloatMenuBtnWindow.dismissFloatMenuBtn();
                                InitInfo.saveUserTk(mActivity, "");
                                InitInfo.saveXyCloudUsername(mActivity, "");
                                UCUserInfo.saveCache(mActivity,null);
                                Launcher.getInstance().logoutSuccess();

                                // The name returned by logout becomes initUserName on Launcher's
                                // instance, so a later uploadThirdUserInfo sends it as the account
                                // name.
                                UserLogin userLogin = Launcher.getInstance().getUserLogin();
                                if (userLogin != null) {
                                    userLogin.initUserName = logout.getUserName();
                                    LOG.i("logout_username", userLogin.initUserName);
                                }

                                AsyncAccount.removeCache(mActivity);
                                UserLogoutObservable.getInstance().notifyChanged();
                                EnterIntoGame.dissmissEnterBtn();
                            }
                        } else {
                            if (Launcher.getInstance() != null) {
                                Launcher.getInstance().logoutFailed();
                            }
                        }
                    } else {
                        if (Launcher.getInstance() != null) {
                            Launcher.getInstance().logoutFailed();
                        }
                    }
                }
            });
        }
    }

    /**
     * Launcher.getInstance() must be non-null. Nothing changes when Launcher holds no UserLogin or
     * that UserLogin has no InitInfo yet.
     */
    public static void setUserNickName(String userNickname){
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            final InitInfo init = userLogin.getInitInfo();
            if (init != null) {
                init.setUserNickName(userNickname);
            }
        }
    }
    /**
     * Same guards as setUserNickName; it writes the cloud account name instead.
     */
    public static void setXYAccountName(String xyAccountName){
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            final InitInfo init = userLogin.getInitInfo();
            if (init != null) {
                init.setXyCloudUserName(xyAccountName);
            }
        }
    }
}
