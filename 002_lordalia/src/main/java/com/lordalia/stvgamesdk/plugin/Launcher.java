/*
 * Acts as the plugin side of a host bridge. The host calls the static launch with a
 * LaunchParameter, which stores the app id, channel, activity and class loader in static fields,
 * builds or reuses the single Launcher, and runs initLauncher. initLauncher injects resources and
 * sets up HTTP, the login dialogs, ads, payment, SMS verification, the XYSDK layer and device
 * statistics. After that the game drives login, exit, payment and lifecycle calls through instance
 * methods, and results return to the game through the SDKInterface passed among the launch
 * parameter's extra objects. Payment reports the order in backupOrderCode before StvPay or XYSDK
 * runs, and outcomes reach the game through payCallBack.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.lordalia.pay.virtual.IXYSDKListener;
import com.lordalia.pay.virtual.PayParams;
import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.paylib.OnStvPayResultListener;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.net.Api;
import com.lordalia.paylib.net.TaskCallback;
import com.lordalia.stvgamesdk.plugin.ad.AdControl;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.ExitDialogBean;
import com.lordalia.ysdk.model.GameAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.bean.PayAppIdBean;
import com.lordalia.stvgamesdk.plugin.bean.SmsInfo;
import com.lordalia.stvgamesdk.plugin.bean.ThirdLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLogoutBySdkEvent;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.core.InterceptorCoreUtils;
import com.lordalia.stvgamesdk.plugin.core.ObservableUtils;
import com.lordalia.stvgamesdk.plugin.core.PluginFrameworkInfo;
import com.lordalia.stvgamesdk.plugin.core.ResourceUtils;
import com.lordalia.stvgamesdk.plugin.couponmodule.CouponProxy;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.net.CustomLoggerInterceptor;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloaderConfig;
import com.lordalia.stvgamesdk.plugin.utils.AutoFightUtils;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.Encrypt;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.GetAppInformationUtils;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ScannerUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.UserNameManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.DisableAccountDialog;
import com.lordalia.stvgamesdk.plugin.windows.EnterIntoGame;
import com.lordalia.stvgamesdk.plugin.windows.ExitDialog;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginWeichatWindow;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;
import com.lordalia.stvgamesdk.plugin.windows.UserWalletDialog;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.PluginInterface;
import com.lordalia.ysdk.bridge.SDKInterface;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;

/**
 * One object serves every caller through the static instance field. Static fields hold launch-wide
 * values, and instance fields hold the dialogs and helpers that initLauncher builds. Almost all
 * instance methods assume initLauncher has finished.
 */
@SuppressWarnings("unchecked")
public class Launcher implements PluginInterface {
    /**
     * Activity that the dialogs, preferences and helper managers use. It is set by setActivity
     * during launch and again in initLauncher. It is kept apart from the static activity field,
     * which backupOrderCode and payByXiaoY use instead.
     */
    private Activity mActivity;
    /**
     * Class loader handed over by the host. launch passes it to the key and touch interceptors and
     * to resource injection, and getClassLoader exposes it.
     */
    private static ClassLoader mClassLoader;
    /**
     * Read by getPayAppIdBean to look up the payment app id for goods type 0.
     */
    public static int mAppId;
    public static int boundType = 0;
    /**
     * Checked in backupOrderCode, where "tcl" (case ignored) selects a random short order number.
     * onShowExit also checks it: on "xiaoqi" the plugin's own exit dialog is kept even on
     * third-login channels. It is also passed to ads, charge statistics and StvPay.
     */
    public static String mChannel;
    /**
     * Static copy of the launch activity. It is used for order reporting and StvPay, and
     * releaseSDK sets it to null.
     */
    public static Activity activity;
    /**
     * Created fresh on every launch and cleared of pending work by releaseSDK.
     */
    public static Handler handler;
    /**
     * Only the three-argument callNativeLogin writes loginType, userName and accessToken. The
     * private login method passes the same values on without storing them.
     */
    private int loginType;
    private String userName;
    private String accessToken;
    public static String mAppName;
    private UserLogin userLogin;
    /**
     * Built by the first launch and kept for later launches. It is set to null when launch fails
     * or releaseSDK runs, so getInstance can return null, and the static entry points check for
     * that.
     */
    private static Launcher instance;
    public static final String TAG = "Launcher";
    /**
     * Login dialog most recently shown by showLoginTv; dismissLoginTv closes it.
     */
    private BaseDialog currentDialog;
    private DisableAccountDialog accountDialog;
    /**
     * Confirmation dialog opened by showExit or onShowExit. While it is showing, neither method
     * opens another. dismissExistDialog drops the reference once it has closed it.
     */
    private MyAlertDialog alertDialog;
    private LoginTouchDialog loginTouchDialog;
    private LoginWeichatWindow loginWeichatWindow;
    /**
     * Optional extra receiver that the global SMSSDK handler in initSmsSD forwards every event to.
     */
    private EventHandler smsListener;
    private LoginTvDialog loginTvDialog;
    private LoginTouchPortraitDialog touchPortraitDialog;//竖屏的登录弹框
    /**
     * Callback into the game. It is set only when launch receives at least two extra objects and
     * the second one casts to SDKInterface; otherwise it stays null and every callback to the game
     * is skipped.
     */
    private SDKInterface sdkInterface;
    /**
     * Runs the delayed statistics task; removeAllMessage clears it.
     */
    private Handler mHandler = new MyHandler();
    private AdControl adControl;
    /**
     * Blocks a second userLoginByCpp while one is in progress; only the UserLogin completion
     * listener resets it.
     */
    private boolean isLogining;
    boolean isOpen = false;
    boolean isForce = false;

    /**
     * Returns null before launch has succeeded or after releaseSDK.
     */
    public static Launcher getInstance() {
        return instance;
    }

    //提供SDK调用的activity
    public Activity getContext() {
        return mActivity;
    }

    /**
     * A static nested class, so the handler holds no reference to the Launcher that owns it. It
     * only passes messages on to the base Handler.
     */
    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Does no setup of its own; launch supplies the activity and calls initLauncher.
     */
    public Launcher() {

    }

    /**
     * Posted once by initLauncher with a 3-second delay.
     */
    private StatisticsRunnable statisticsRunnable;

    /**
     * Sends device facts as separate analytics events, once, through UMEvent.
     */
    public static class StatisticsRunnable implements Runnable {

        private Context mContext;

        public StatisticsRunnable(Context context) {
            this.mContext = context;
        }

        @Override
        public void run() {
            statisticsDeviceInfo();
        }

        //统计设备信息
        public void statisticsDeviceInfo() {
            // Events go out in order. The first Throwable, for example from reading hardware info,
            // stops the rest and is only logged.
            try {
                UMEvent.onEvent(mContext, "DEV_PLUGIN_brand", GetAppInformationUtils.getBrand()); //品牌
                UMEvent.onEvent(mContext, "DEV_PLUGIN_model", GetAppInformationUtils.getModel()); //型号
                UMEvent.onEvent(mContext, "DEV_PLUGIN_cpu", GetAppInformationUtils.getCpuInfo()); //CPU
                // Only element 0 of the RAM info array is reported.
                UMEvent.onEvent(mContext, "DEV_PLUGIN_memory", String.valueOf(GetAppInformationUtils.getRamMemory()[0])); //内存
                UMEvent.onEvent(mContext, "DEV_PLUGIN_storage", String.valueOf(GetAppInformationUtils.getSDCardInfo())); //存储
                int[] dpiInfo = GetAppInformationUtils.getScreenPixels(mContext);
                // A screen of 1920 by 1080 pixels becomes the label "sw:1920 sh:1080".
                String dpi = "sw:" + dpiInfo[0] + " sh:" + dpiInfo[1];
                UMEvent.onEvent(mContext, "DEV_PLUGIN_dpi", dpi); //分辨率
                // Uses the static phone flag that launch set from the launch parameter, not a
                // fresh detection.
                UMEvent.onEvent(mContext, "DEV_PLUGIN_tvOrPhone", DensityUtil.isPhone ? "Phone" : "TV"); //设备类型
                // The MAC address is MD5-hashed before it leaves the device.
                UMEvent.onEvent(mContext, "DEV_PLUGIN_mac", Encrypt.encryptToMD5(Utils.getLocalMacAddressFromWifiInfo(mContext)));
                UMEvent.onEvent(mContext, "DEV_PLUGIN_control_device", GetAppInformationUtils.getGamePad());
            } catch (Throwable e) {
                LOG.i("统计数据有异常", e.getMessage());
            }
        }
    }

    /**
     * Collects the HTTP log lines of one request, keyed by the hash code the interceptor passes
     * in, until that request's end marker arrives. A concurrent map is used because OkHttp can log
     * several calls on different threads at once.
     */
    private Map<Integer, LogBean> logMap = new ConcurrentHashMap<>();


    /**
     * Implemented in native code. Calling it before the library that provides it is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void toCocosMessage(String message);


    /**
     * Order matters here. The statics are filled first because initLauncher and the interceptors
     * read them. The instance must exist before setOthers, which writes instance.sdkInterface. Any
     * Throwable sets instance to null, so the host gets null back instead of a half-built plugin.
     */
    public static Launcher launch(LaunchParameter parameter) {
        activity = parameter.getActivity();
        mAppId = parameter.getAppId();
        mChannel = parameter.getChannel();
        /* 应用名称 */
        mAppName = ApiConstant.getAppName(parameter.getActivity(), parameter.getAppId());
        LOG.i(TAG, "channel->" + mChannel + " appName->" + mAppName + " appId" + mAppId);
        mClassLoader = parameter.getClassLoader();
        // The host's flag decides phone or TV mode before any screen measurement or dialog is
        // built.
        DensityUtil.setIsPhone(parameter.isTvOrPhone());
        try {
            /* 屏幕宽 */
            DensityUtil.screenWidth = DensityUtil.getScreenLargeSize(activity);
            LOG.i("screenWidth", String.valueOf(DensityUtil.screenWidth));
            // A second launch reuses the same object, but initLauncher below still rebuilds all
            // its dialogs and helpers.
            if (instance == null) {
                instance = new Launcher();
            }

            // setActivity runs before initLauncher so that getContext is valid during setup.
            instance.setActivity(activity);

            // new Handler() binds to the calling thread's Looper. launch must therefore run on a
            // thread that has one, normally the main thread; otherwise the constructor throws and
            // launch returns null.
            handler = new Handler();
            /*获取其他参数*/
            setOthers(parameter.getOthers());
            /*create interceptors*/
            InterceptorCoreUtils.getInstance().setKeyEventInterceptor(parameter, mClassLoader);
            // Both interceptors are installed before initLauncher, using the same parameter and
            // class loader.
            InterceptorCoreUtils.getInstance().setTouchEventInterceptor(parameter, mClassLoader);
            instance.initLauncher(activity, mAppId, mChannel, parameter.getClassLoader());
        } catch (Throwable e) {
            e.printStackTrace();
            // The static fields set above stay as they are, but with instance null, userLogin and
            // the other static callers log or do nothing.
            instance = null;
            LOG.i("插件启动异常:", e.getMessage());
        }
        return instance;
    }

    /**
     * Decodes Base64 input, then decrypts it with AES/ECB/PKCS5Padding. The key must be exactly 16
     * characters, and its UTF-8 bytes form the AES key, so 16 ASCII characters give a 128-bit key.
     * It returns null for a null key, a wrong length, bad Base64, or a failed decryption such as a
     * padding error from a wrong key.
     */
    public static String Decrypt(String sSrc, String sKey) {
        try {
            // 判断Key是否正确
            if (sKey == null) {
                System.out.print("Key为空null");
                return null;
            }
            // 判断Key是否为16位
            if (sKey.length() != 16) {
                // The length is checked in characters; a key with multi-byte characters passes
                // this check but fails later in key setup and yields null.
                System.out.print("Key长度不是16位");
                return null;
            }
            byte[] raw = sKey.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // Base64.DEFAULT tolerates line breaks in the encoded text.
            byte[] encrypted1 = Base64.decode(sSrc, Base64.DEFAULT);
            try {
                byte[] original = cipher.doFinal(encrypted1);
                return new String(original, "utf-8");
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return null;
        }
    }

    /**
     * Requests a stable layout with the navigation bar and status bar hidden; a null activity is
     * ignored.
     */
    private static void hideSystemUI(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        view.setSystemUiVisibility(uiOptions);
    }

    /*
    * 获取其他参数
    * */
    private static void setOthers(Object[] others) {
        // others[0] must be an Observable and others[1] an SDKInterface. A failed cast on the
        // first reaches the outer catch, and sdkInterface is left unset. A failed cast on the
        // second is caught on its own, so the observable stays registered.
        try {
            if (others != null && others.length >= 2) {
                Observable observable = (Observable) others[0];

                // Registers the host's observable for plugin events; the first argument is passed
                // as null.
                ObservableUtils.getInstance().setEventObservable(null, observable);
                try {
                    instance.sdkInterface = (SDKInterface) others[1];
                } catch (Throwable e) {
                    LOG.i("SDKInterface 异常", e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOG.i("setOthers", "获取其他参数异常");
        }
    }

    /*
    * 初始化 插件内容
    * */
    private void initLauncher(Activity activity, int appId, String channel, ClassLoader classLoader) {
        // The steps below run in sequence on the calling thread. Resource injection and
        // device-type setup come before any dialog is built, and UserLogin and the ad control are
        // created before the game can call login or message methods.
        mActivity = activity;
        // Gives BaseApplication the host application.
        BaseApplication.setApplication(activity.getApplication());
        LOG.i("开始注入资源", "start");
        /*
         * 注入 Application 资源  取值的时候通过 Application和resource 去 getResource
         * */
        ResourceUtils.getInstance().injectResource(activity, classLoader);

        LOG.i("开始注入资源", "end");

        /*
        * 初始化 设备类型
        * */
        LOG.i("初始化设备类型", "start");
        // Device type is set up here, before the dialogs are built and before AdControl.init
        // receives the isPhone result further down.
        DensityUtil.initDeviceType(mActivity);
        LOG.i("初始化设备类型", "end");
        /*
       * 复制库文件
       * */
        LOG.i("copy libxy51", "start");
        // Copies the raw libxy51 resource to libxy51.so in the app files directory. A copy
        // exception is only logged and setup continues, so the "复制完成" log appears even after a
        // failed copy.
        if (FileUtil.hasRawFile("libxy51")) {
            LOG.i("copy libxy51", "libxy51存在，开始复制");
            try {
                String filesDir = mActivity.getFilesDir().getAbsolutePath();
                FileUtil.copyFilesFromRaw(mActivity, R.raw.libxy51, "libxy51.so", filesDir);
            } catch (Exception e) {
                LOG.e(TAG, e.getMessage());
            }
            LOG.i("copy libxy51", "libxy51存在，复制完成");
        } else {
            LOG.i("copy libxy51", "libxy51不存在");
        }
        LOG.i("copy libxy51", "end");
        /*
        * 初始化okHttp3
        * */
        LOG.i("初始化okhttp", "start");
        // Installs the shared OkHttpUtils client with request logging; see initOkHttp3.
        initOkHttp3();
        LOG.i("初始化okhttp", "end");


        /*
         * 初始化 登录对话框
         * */
        LOG.i("初始化登录对话框", "start");
        // The TV login dialog passes key events it gets back to the activity; the third argument
        // is 1. showLoginTv does not open this dialog.
        loginTvDialog = new LoginTvDialog(mActivity, new LoginTvDialog.TvDialogCallback() {
            @Override
            public void onDispatchKeyEvent(int keyCode, KeyEvent event) {
                mActivity.dispatchKeyEvent(event);
            }
        }, 1);

        // Landscape touch login dialog, chosen by showLoginTv when the device is not in portrait.
        loginTouchDialog = new LoginTouchDialog(mActivity, new LoginTvDialog.TvDialogCallback() {
            @Override
            public void onDispatchKeyEvent(int keyCode, KeyEvent event) {
                mActivity.dispatchKeyEvent(event);
            }
        });

        //添加竖屏登录窗口
        touchPortraitDialog = new LoginTouchPortraitDialog(mActivity, new LoginTvDialog.TvDialogCallback() {
            // Like the landscape dialog, it hands key events back to the activity.
            @Override
            public void onDispatchKeyEvent(int keyCode, KeyEvent event) {
                mActivity.dispatchKeyEvent(event);
            }
        });
        LOG.i("初始化登录对话框", "end");


        LOG.i("初始化微信对话框", "start");
        // On success, closes whichever login dialog currentDialog refers to.
        loginWeichatWindow = new LoginWeichatWindow(mActivity, new LoginStatus() {
            @Override
            public void onComplete(boolean isSuccess) {
                if (isSuccess) {
                    //登录成功了 销毁所有phone所有的对话框
                    getInstance().dismissLoginTv();
                }
            }
        });
        LOG.i("初始化微信对话框", "end");
        LOG.i("初始化登录帮助类", "start");
        // Many instance methods, getInitInfo among them, dereference userLogin with no null check,
        // so they need this step to have run.
        userLogin = new UserLogin(this.mActivity);
        userLogin.loadInitInfo();
        LOG.i("初始化登录帮助类", "end");
        /*
         * 初始化 其他的初始化方法 ……
         * */
        LOG.i("初始化广告", "start");
        adControl = new AdControl();
        // The last argument is true when the device is not a phone.
        adControl.init(mActivity, appId, channel, !DensityUtil.isPhone(mActivity));
        LOG.i("初始化广告", "end");

        LOG.i("初始化支付", "start");
        StvPay.init(mActivity);
        LOG.i("初始化支付", "end");

        LOG.i("初始化统计", "start");
        statisticsRunnable = new StatisticsRunnable(mActivity);
        // The statistics task runs 3 seconds later on mHandler; removeAllMessage before then
        // cancels it.
        mHandler.postDelayed(statisticsRunnable, 3000);
        // XYSDK, SMSSDK and the TalkingData account are set up after the payment init.
        initVirtual();
        initSmsSD(mActivity);
        initTalkingData();
        // Records a process-created event with no context.
        UMEvent.onEvent(null, "PROC_onCreate");

        // Download state is kept in a database; reads time out after 30 s and connections after 15
        // s.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setReadTimeout(30_000)
                .setConnectTimeout(15_000)
                .build();
        PRDownloader.initialize(mActivity, config);
        Log.i("Launcher", "PluginFrameworkInfo:" + PluginFrameworkInfo.getFrameworkVersion());
        // Location info is set up last, once everything else is in place.
        Utils.initLocationInfo();

    }

    private void initOkHttp3() {

        // Builds one OkHttpClient with the custom logging interceptor and hands it to OkHttpUtils.
        // An exception here is printed and the rest of initLauncher still runs.
        try {
            // Each line is appended to the buffer of its request. A line containing HTTP-LOG-START
            // stores the text after the first "=" as the URL. For "HTTP-LOG-START =abc" that is
            // "abc"; with no "=", indexOf gives -1 and the whole line is kept. A line containing
            // HTTP-LOG-END copies the buffer into content, passes the bean to LogRuntime and
            // removes the entry.
            CustomLoggerInterceptor httpLoggingInterceptor = new CustomLoggerInterceptor(new CustomLoggerInterceptor.Logger() {
                @Override
                public void log(int hashCode, String message) {
                    Log.i("JsonCallback", message);
                    if (logMap.containsKey(hashCode)) {
                        LogBean logBean = logMap.get(hashCode);
                        logBean.getSb().append(message);
                        logBean.getSb().append("\n");
                    } else {
                        LogBean logBean = new LogBean();
                        logBean.setSb(new StringBuffer());
                        logBean.getSb().append(message);
                        logBean.getSb().append("\n");
                        logMap.put(hashCode, logBean);
                    }

                    if (message.contains("HTTP-LOG-START")) {
                        LogBean logBean = logMap.get(hashCode);
                        logBean.setUrl(message.substring(message.indexOf("=") + 1));
                    } else if (message.contains("HTTP-LOG-END")) {
                        LogBean logBean = logMap.get(hashCode);
                        logBean.setContent(logBean.getSb().toString());
                        LogRuntime.getInstance().addLog(logBean);
                        logMap.remove(hashCode);
                    }
                }
            });
            // BODY level makes the interceptor log request and response bodies, not only headers.
            httpLoggingInterceptor.setLevel(CustomLoggerInterceptor.Level.BODY);
            // Connect timeout is 15 s, read 30 s and write 10 s.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .readTimeout(30000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                    .build();
            OkHttpUtils.initClient(okHttpClient);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void initTalkingData() {
        UMEvent.setTalkingDataAccount(mActivity);
    }

    private void initVirtual() {
        // The listener is set before init and onCreate so that results from those calls can reach
        // it. A Throwable anywhere is logged and setup continues, while later XYSDK calls such as
        // login, pay and lifecycle calls are still made.
        try {
            LOG.i("初始化虚拟层", "start");
            XYSDK.getInstance().setSDKListener(new IXYSDKListener() {
                @Override
                public void onInitResult(int resultCode, String resultMsg) {
                    Log.d("XYSDK", "init result.code:" + resultCode + ";msg:" + resultMsg);


                }

                @Override
                public void onLoginResult(int resultCode, String resultMsg) {
                    LOG.i("onLoginResult", "code->" + resultCode + " data->" + resultMsg);
                    // Only code 4 is handled. The JSON message is parsed into ThirdLogin, and its
                    // account is uploaded together with the access token from UserLogin's init
                    // info. An empty message or a failed parse skips the upload.
                    switch (resultCode) {
                        case 4://三方登录成功，将account上传并回调给游戏侧
                            if (!StringUtils.isEmpty(resultMsg)) {
                                ThirdLogin thirdLogin = GsonUtil.parseJsonToBean(resultMsg, ThirdLogin.class);
                                UserLogin userLogin = getUserLogin();
                                if (userLogin != null && thirdLogin != null) {
                                    String accessToken = userLogin.getInitAccessToken();
                                    LOG.i("onLoginResult", "ThirdLogin->" + thirdLogin.toString());
                                    callThirdLoginByGame(thirdLogin.getAccount(), accessToken);
                                }

                            }
                            break;
                    }

                }

                @Override
                public void onSwitchAccount(int resultCode, String resultMsg) {

                }

                @Override
                public void onPayResult(int resultCode, String resultMsg) {
                    Log.d("XYSDK", "pay result. code:" + resultCode + ";msg:" + resultMsg);
                    // XYSDK codes become payCallBack statuses with payType 2: 10 is success
                    // carrying resultMsg, 11 is failure (-1) and 12 is cancel (-2). Any other code
                    // reaches no callback.
                    switch (resultCode) {
                        case 11://支付失败
                            payCallBack(2, -1, "");
                            break;
                        case 12://用户取消支付
                            payCallBack(2, -2, "");
                            break;
                        case 10://支付成功
                            payCallBack(2, 0, resultMsg);
                            break;
                    }
                }

                @Override
                public void onLogout(int resultCode, String resultMsg) {
                    LOG.i(TAG, "onLogout->code:" + resultCode + " message:" + resultMsg);
                    // Code 8 logs out through UserLogin. Code 14 kills the process at once,
                    // without calling onExit.
                    switch (resultCode) {
                        case 8://退出账号
                            userLogoutFromServer();
                            break;
                        case 14://退出游戏
                            LOG.i(TAG, "System.exit");
                            android.os.Process.killProcess(android.os.Process.myPid());

                            break;
                    }
                }
            });
            XYSDK.getInstance().init(mActivity);
            XYSDK.getInstance().onCreate();
            LOG.i("初始化虚拟层", "end");
        } catch (Throwable e) {
            LOG.i("初始化虚拟层", "error:" + e.getMessage());
        }
    }

    public static ClassLoader getClassLoader() {
        return mClassLoader;
    }

    private void initSmsSD(Context context) {
        // Reads the app key and secret from ApiConstant and registers one global handler. Each
        // initLauncher run registers another.
        try {
            SmsInfo smsInfo = ApiConstant.getSmsInfo(context);
            LOG.i("SMSSDK 参数", "smssdk appkey:" + smsInfo.getAppKey());
            SMSSDK.initSDK(context, smsInfo.getAppKey(), smsInfo.getAppSecret(), false);
            SMSSDK.registerEventHandler(new EventHandler() {
                public void afterEvent(int event, int result, Object data) {
                    super.afterEvent(event, result, data);
                    if (result == -1) {
                        //回调完成
                        if (event == 3) {
                            //提交验证码成功
                            HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
                            String country = (String) phoneMap.get("country");
                            String phone = (String) phoneMap.get("phone");
                            LOG.e(TAG, "提交验证码成功" + "--country=" + country + "--phone" + phone);
                        } else if (event == 2) {
                            //获取验证码成功

                            LOG.e(TAG, "获取验证码成功");
                        }
                    } else {
                        ((Throwable) data).printStackTrace();
                    }
                    // After its own logging, every event is passed to the listener set through
                    // setSmsListener, whatever the result.
                    if (smsListener != null) {
                        smsListener.afterEvent(event, result, data);
                    }
                }
            });
            LOG.e(TAG, "initSmsSDK:COMPLITED");
        } catch (Exception e) {
            e.printStackTrace();
            LOG.i("初始化短信失败", e.getMessage());
        }
    }

    /**
     * 手机号登录框收短信验证码的结果
     */
    public void setSmsListener(EventHandler listener) {
        // Holds one listener, which replaces any earlier one; passing null stops the forwarding.
        smsListener = listener;
    }

    public void showLoginWeichat(View rootView) {
        // rootView is ignored; this is the same as showLoginTv.
        showLoginTv();

    }

    //显示tv登录窗口
    public void showLoginTv() {
        // On third-login setups, the stored init info goes to the game through thirdLogin, and
        // then XYSDK.login starts the channel login. Otherwise the current orientation picks the
        // portrait or landscape touch dialog, which is shown only if it is not already on screen.
        if (LoginInfo.isThirdLogin(mActivity)) {
            UMEvent.onEvent(mActivity, "LOGIN_OPTION_third_btn_clicked");
            UMEvent.onLoginTypeEvent(mActivity, LoginTvDialog.LoginType.Other);
            LOG.i("点击了三方登录", "------");
            getInstance().thirdLogin();
            XYSDK.getInstance().login();
        } else {
            if (DeviceState.getOrientation(mActivity) == Configuration.ORIENTATION_PORTRAIT) {
                if (null != touchPortraitDialog && !touchPortraitDialog.isShowing()) {
                    // A visible exit or logout alert is closed before the login dialog appears.
                    dismissExistDialog();
                    touchPortraitDialog.show();
                    currentDialog = touchPortraitDialog;
                }
            } else {
                if (null != loginTouchDialog && !loginTouchDialog.isShowing()) {
                    dismissExistDialog();
                    loginTouchDialog.show();
                    currentDialog = loginTouchDialog;
                }
            }
        }

    }

    public void dismissLoginTv() {
        // Only the dialog last opened by showLoginTv is closed; the WeChat window and the TV
        // dialog are not touched.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

    }

    private void dismissExistDialog() {
        // The reference is dropped only when the dialog was showing; a hidden alert stays
        // referenced.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }
    }

    public void dismissLoadingDialog() {
        // Closes both the loading view and the gift view held by UserLogin.
        if (userLogin != null) {
            userLogin.dismissLoading();
            userLogin.dismissGift();
        }
    }

    public void dismissDisableAccount() {
        if (accountDialog != null && accountDialog.isShowing()) {
            accountDialog.dismiss();
        }
    }

    public void userLoginByCpp() {
        LOG.i("Launcher", "userLoginByCpp()");
        // If UserLogin never fires the completion listener, isLogining stays true and later calls
        // are ignored. The listener is replaced on each accepted call.
        if (!isLogining) {
            isLogining = true;
            userLogin.setOnCompleteListener(new UserLogin.UserLoginCompleteListener() {
                @Override
                public void onComplete() {
                    isLogining = false;
                }
            });
            userLogin.userLoginByCpp();
        }
    }

    public void onMessage(String message) {
        LOG.i("onMessage", message);
        // adControl is created in initLauncher; before that this call would hit a null reference.
        adControl.onMessage(message);
    }

    public void onSceneChange(String currentSceneName) {
        LOG.i("onSceneChange", currentSceneName);
        Logger.i("onSceneChange: " + currentSceneName);
        // Scene names are passed on so AdControl can react to scene changes.
        adControl.onSceneChange(currentSceneName);
    }

    /**
     * type=0 退出游戏
     * 其他 注销
     */
    public void showExit(int type) {
        // Shows only while the activity is alive and no alert is visible. Type 0 asks to quit, and
        // any other value asks to log out. For quitting, ExitDialogBean.isOpen selects the custom
        // ExitDialog instead of the alert. The alert's confirm clears the auto-fight state,
        // notifies the game through onExit, and then calls System.exit(0).
        boolean canShow = false;
        if (mActivity != null && !mActivity.isFinishing() && (alertDialog == null || !alertDialog.isShowing())) {
            canShow = true;
        }
        LOG.i("showExit mActivity != null", String.valueOf(mActivity != null));
        LOG.i("showExit !mActivity.isFinishing()", String.valueOf(!mActivity.isFinishing()));
        LOG.i("showExit alertDialog", String.valueOf((alertDialog == null || !alertDialog.isShowing())));
        LOG.i("showExit canShow", String.valueOf(canShow));
        LOG.i("showExit type", String.valueOf(type));
        if (canShow) {
            alertDialog = MyAlertDialog.getInstance(mActivity);
            if (type == 0) {

                // The message is set even when the custom ExitDialog is shown instead.
                alertDialog.setAlertMes("您确认要退出游戏吗？");
                ExitDialogBean exitDialogBean = new ExitDialogBean();
                if (exitDialogBean.isOpen()) {
                    ExitDialog exitDialog = new ExitDialog(mActivity);
                    exitDialog.show();
                } else {
                    alertDialog.setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoFightUtils.getInstance().deleteByYStart();
                            onExit();
                            System.exit(0);
                        }
                    });
                    alertDialog.show();
                }

            } else {
                alertDialog.setAlertMes("您确认要注销登录吗？");
                alertDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logout goes through the static path, which checks for an instance and a
                        // UserLogin.
                        Launcher.userLogoutFromServer();
                    }
                });
                alertDialog.show();
            }
        }
    }

    public void onShowExit(int type) {
        boolean canShow = false;
        // Differs from showExit. For type 0 on third-login channels other than "xiaoqi", exit is
        // handed to XYSDK.exit. Type 1 confirms a logout, and any other type does nothing.
        if (mActivity != null && !mActivity.isFinishing() && (alertDialog == null || !alertDialog.isShowing())) {
            canShow = true;
        }
        LOG.i("onShowExit mActivity != null", String.valueOf(mActivity != null));
        LOG.i("onShowExit !mActivity.isFinishing()", String.valueOf(!mActivity.isFinishing()));
        LOG.i("onShowExit alertDialog", String.valueOf((alertDialog == null || !alertDialog.isShowing())));
        LOG.i("onShowExit canShow", String.valueOf(canShow));
        LOG.i("onShowExit showExit type", String.valueOf(type));
        if (canShow) {
            if (type == 0) {
                if (!"xiaoqi".equals(mChannel) && UserLogoutBySdkEvent.isThirdLoginChannel()) {//如果是渠道
                    try {
                        // Errors from the channel exit are logged and do not stop anything else.
                        XYSDK.getInstance().exit();
                    } catch (Throwable e) {
                        LOG.i("Launcher", "退出异常 不影响其他逻辑:" + e.getMessage());
                    }
                } else {

                    ExitDialogBean exitDialogBean = new ExitDialogBean();
                    if (exitDialogBean.isOpen()) {
                        ExitDialog exitDialog = new ExitDialog(mActivity);
                        exitDialog.show();
                    } else {
                        // The alert is fetched only on this path, so alertDialog is not replaced
                        // when the channel or ExitDialog handles exit.
                        alertDialog = MyAlertDialog.getInstance(mActivity);
                        alertDialog.setAlertMes("您确认要退出游戏吗？");
                        alertDialog.setPositiveButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AutoFightUtils.getInstance().deleteByYStart();
                                onExit();
                                System.exit(0);
                            }
                        });


                        alertDialog.show();
                    }
                }

            } else if (type == 1) {


                alertDialog = MyAlertDialog.getInstance(mActivity);
                alertDialog.setAlertMes("您确认要注销登录吗？");
                alertDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Launcher.userLogoutFromServer();
                    }
                });

                alertDialog.show();
            }
        }
    }

    // 退出游戏前通知游戏侧
    public void onExit() {
        // Errors from the game's handler are swallowed so the following System.exit still runs.
        try {
            if (getSdkInterface() != null) {
                getSdkInterface().onExit();
            }
        } catch (Throwable e) {

        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /*-----------------------------用户登录---------------------------------------*/

    public int getLoginType() {
        return loginType;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /*-----------------------------接收登录信息---------------------------------------*/

    public void callNativeLogin(int loginType, String userName, String accessToken) {
        // The fields are stored before the null check, so the getters show these values even when
        // the helpers are missing. The ad control then gets the login type plus the MAC number and
        // uuid from the current InitInfo, as strings.
        this.loginType = loginType;
        this.userName = userName;
        this.accessToken = accessToken;

        if (userLogin == null || adControl == null) {
            LOG.i("callNativeLogin", "userLogin 或者 adControl 为空");
            return;
        }
        LOG.i("callNativeLogin ", "loginType = " + loginType + " userName=" + userName);
        this.userLogin.callNativeLogin(loginType, userName, accessToken);
        //添加广告 的用户信息
        this.adControl.setInitInfo(loginType,
                String.valueOf(getInitInfo().getVMacNum()),
                String.valueOf(getInitInfo().getUuidInt()));
    }

    public void callNativeLogin(int loginType, InitInfo initInfo) {
        // The freeze flag and reason from the server reply are copied into the stored InitInfo,
        // and the stored flag decides. If there is no stored InitInfo, the flag stays 0 and login
        // goes ahead. With a flag of 1, the disable dialog shows the reply and no login happens.
        if (userLogin == null || adControl == null) {
            LOG.i("callNativeLogin", "userLogin 或者 adControl 为空");
            return;
        }
        int freezeFlag = 0;
        if (this.userLogin.getInitInfo() != null && initInfo != null) {
            InitInfo userInfo = userLogin.getInitInfo();
            userInfo.setFreezeFlag(initInfo.getFreezeFlag());
            userInfo.setRefreezeReason(initInfo.getRefreezeReason());
            freezeFlag = userInfo.getFreezeFlag();
        }
        if (freezeFlag == 1) {
            accountDialog = new DisableAccountDialog(getContext(), new DisableAccountDialog.DisableAccountCallback() {
                @Override
                public void ok() {

                }

                @Override
                public void close() {
                }
            });
            accountDialog.setInitInfo(initInfo);
            accountDialog.show();
        } else {
            LOG.i("callNativeLogin", "usename:" + initInfo.getUserName() + ",xycoumt:" + initInfo.getXyCloudUserName());
            // The user token and cloud user name are saved before login so they are stored when
            // UserLogin runs.
            InitInfo.saveUserTk(mActivity, initInfo == null ? "" : initInfo.getUserTk());
            InitInfo.saveXyCloudUsername(mActivity, initInfo == null ? "" : initInfo.getXyCloudUserName());
            LOG.i("callNativeLogin", "getXyCloudUsername:" + InitInfo.getXyCloudUsername(null));
            login(loginType, initInfo.getUserName(), initInfo.getAccessToken());
        }
    }

    private void login(int loginType, String userName, String accessToken) {
        // Does the same work as the three-argument callNativeLogin but leaves the loginType,
        // userName and accessToken fields unchanged.
        LOG.i("callNativeLogin cancel", "loginType = " + loginType + " userName=" + userName);
        this.userLogin.callNativeLogin(loginType, userName, accessToken);
        //添加广告 的用户信息
        this.adControl.setInitInfo(loginType,
                String.valueOf(getInitInfo().getVMacNum()),
                String.valueOf(getInitInfo().getUuidInt()));

    }

    public void thirdLogin() {
        LOG.i("wj", "thirdLogin");
        // Passes fast-login data, the access token, MAC number, uuid, user type, user name and
        // nickname to the game. Any Throwable, including a missing UserLogin, is printed and
        // ignored.
        try {
            InitInfo userInfo = userLogin.getInitInfo();
            if (sdkInterface != null) {
                sdkInterface.thirdLogin(userInfo.getFastLogin(), userLogin.getInitAccessToken(),
                        userInfo.getVMacNum(), userInfo.getUuidInt(), userInfo.getUserType(),
                        userLogin.getInitUserName(), userInfo.getUserNickName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void callThirdLoginByGame(String account, String accessToken) {
        LOG.e("callThirdLoginByGame", "account:" + account);
        // The upload result is passed to the game in both cases, and a successful upload also
        // closes the current login dialog.
        userLogin.uploadThirdUserInfo(account, accessToken, adControl, new UserLogin.ThirdUploadCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess) {
                if (isSuccess) {
                    dismissLoginTv();
                }
                try {
                    LOG.i("第三方登录上传信息到服务器回调", String.valueOf(isSuccess));
                    // sdkInterface may be null here; the catch absorbs that.
                    sdkInterface.thirdLoginComplete(isSuccess);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void logoutSuccess() {//注销账号成功后回调
        LOG.i(TAG, "logoutSuccess");
        // Name and token are blanked on the shared InitInfo, and the menu bar and user-name
        // overlays are hidden, before the game is told. With no InitInfo, those steps are skipped
        // and the game is still notified.
        try {
            InitInfo initInfo = getInitInfo();
            if (initInfo != null) {
                initInfo.setUserName("");
                initInfo.setAccessToken("");
                MenubarManager.getInstance(mActivity).hideMenuBar();
                UserNameManager.getInstance(mActivity).hide();
            }
            if (sdkInterface != null) {
                LOG.i(TAG, "回调注销成功 start");
                sdkInterface.logoutSuccess();
                LOG.i(TAG, "回调注销成功 end");
            } else {
                LOG.i(TAG, "回调注销成功为空");
            }
            dismissExistDialog();
        } catch (Throwable e) {
            e.printStackTrace();
            LOG.i(TAG, "回调注销成功报错" + e.getMessage());
        }
    }

    public void logoutFailed() {//注销账号失败后回调
        LOG.i("wj", "logoutFailed");
        // Only passes the failure on to the game, if one is connected.
        try {
            if (sdkInterface != null) {
                sdkInterface.logoutFailed();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*-----------------------------向游戏传递插件消息---------------------------------------*/
    public void onPluginMessage(String message) {
        Logger.i("onPluginMessage == " + message);
        Logger.i("sdkInterface == " + sdkInterface);
        try {
            // Empty or null messages are dropped and are never sent to the game.
            if (sdkInterface != null && !TextUtils.isEmpty(message)) {

                sdkInterface.onPluginMessage(message);
                LOG.i(TAG, "回调js消息完成" + message);
            }
        } catch (Throwable e) {
            LOG.i(TAG, "回调游戏的message异常：" + e.getMessage());
        }
    }

    public String getEngine() {
        // With a fixed value, sendMessageToEngine always takes the cocos branch.
        return "cocos";
    }

    /*---------------------------------向底层发送消息------------------------------------------*/
    public void sendMessageToEngine(String message) {
        Log.i(TAG, "向底层发送消息:" + message + "  getEngine :" + getEngine());
        String engineName = getEngine();
        // Chooses how to reach the engine by the string getEngine returns; the cocos and default
        // branches only log.
        switch (engineName) {
            case "unity3d":
                Log.i(TAG, "向unity3d发送消息:" + message + "  getEngine :" + getEngine());
                try {
                    final Class<?> UnityPlayerClazz = Class.forName("com.unity3d.player.UnityPlayer");
                    final Method UnitySendMessageMethod = UnityPlayerClazz.getMethod("UnitySendMessage");
                    final Object unityPlayerObj = UnityPlayerClazz.newInstance();

                    UnitySendMessageMethod.invoke(unityPlayerObj, "MessageQueue", "FromAndroid", message);

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.toString());
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.toString());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.toString());
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.toString());
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.toString());
                }
                break;
            case "cocos":
                Log.i(TAG, "向cocos发送消息:" + message + "  getEngine :" + getEngine());
                break;
            default:
                Log.i(TAG, "向底层发送消息  ===========  null");
                break;
        }
    }

    /*-----------------------------------支付--------------------------------------*/

    public void stvPay(StvPayInfo info) {
        // Records a charge request in CNY first. Pay types 0 and 2 go through order reporting in
        // backupOrderCode. Type 1 reports success to the game at once as payType 1, with no server
        // call. Other types stop after the charge event.
        LOG.i("stvPay", "start");
        if (info == null) {
            LOG.i("stvPay", "支付信息为空");
            return;
        } else {
            UMEvent.setTDChargeRequest(info.getOrderId(),
                    info.getBody(),
                    info.getTotalFee(),
                    "CNY",
                    0,
                    mChannel
            );
            if (info.getPayType() == 0) {
                LOG.i("stvPay:", "小Y支付");
                backupOrderCode(info);
            } else if (info.getPayType() == 1) {
                LOG.i("stvPay:", "三方支付");
                payCallBack(1, 0, "三方支付");
            } else if (info.getPayType() == 2) {
                backupOrderCode(info);
            }
        }
    }


    /**
     * 上报订单号
     */
    private void backupOrderCode(final StvPayInfo info) {
        // The long order number is the caller's id. The short one is a random 16-character id on
        // the tcl channel, or the MD5 of the order id otherwise. Nothing is sent if no pay app id
        // matches the goods type or no InitInfo exists, and the caller then gets no callback.
        // Errors and failures return status -1 with the original pay type.
        final Map<String, String> orderParams = new HashMap<>();
        orderParams.put("longOrderNo", info.getOrderId());

        LOG.CC("backupOrderCode Launcher.mChannel:" + mChannel);
        if (mChannel.equalsIgnoreCase("tcl")) {
            String shortOrderNo = Encrypt.getUUID16().trim();
            orderParams.put("shortOrderNo", shortOrderNo);
        } else {
            orderParams.put("shortOrderNo", Encrypt.encryptToMD5(info.getOrderId()));
        }
        LOG.i(TAG, "shortOrderNo:" + orderParams.get("shortOrderNo"));

        PayAppIdBean bean = getPayAppIdBean(info);
        if (bean != null) {
            orderParams.put("appNo", bean.getAppId());
            orderParams.put("channel", mChannel);

            InitInfo initInfo = Launcher.getInstance().getInitInfo();
            if (initInfo != null) {
                orderParams.put("loginUserName", initInfo.getUserName());
                orderParams.put("tvOrPhone", DensityUtil.isPhone(null) ? "Phone" : "TV");
                orderParams.put("attach", info.getAttach());
                final GameAccount gameAccount = GameAccount.getAccountInfo();
                if (gameAccount != null) {
                    String playerName = gameAccount.getRoleName();
                    try {
                        // The role name is URL-encoded as UTF-8, and an empty name is sent as "".
                        orderParams.put("playerName", StringUtils.isEmpty(playerName) ? "" : URLEncoder.encode(playerName, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    orderParams.put("playerId", gameAccount.getRoleId());
                    orderParams.put("serverId", gameAccount.getServerId());
                    LOG.i(TAG, "设置角色信息");
                }
                LOG.i("backupOrderCode", "params->" + orderParams);
                Api.getInstance(activity).postOrderInfo(orderParams, new TaskCallback<String>() {
                    @Override
                    public void onSuccess(String postOrderInfo) {
                        // Only after the server accepts the order does payment start: XYSDK for
                        // type 2, StvPay for type 0.
                        if (info.getPayType() == 2) {//XYSDK支付
                            PayParams payParams = new PayParams();
                            // XYSDK gets the short order number, not the long id.
                            payParams.setOrderId(orderParams.get("shortOrderNo"));
                            // The (int) cast drops the fraction, so a fee of 6.9 is sent as "6".
                            payParams.setPrice(String.valueOf((int) info.getTotalFee()));
                            // The description and name are limited to 32 characters and the
                            // product id to 20.
                            payParams.setProductDesc(Utils.getlimitString(info.getDetail(), 32));
                            payParams.setProductName(Utils.getlimitString(info.getDetail(), 32));
                            payParams.setProductId(Utils.getlimitString(info.getGoodsId(), 20));
                            if (gameAccount != null) {
                                payParams.setRoleId(gameAccount.getRoleId());
                                payParams.setRoleName(gameAccount.getRoleName());
                                payParams.setServerId(gameAccount.getServerId());
                                // The server id is sent as text in the server-name field.
                                payParams.setServerName(String.valueOf(gameAccount.getServerId()));
                            } else {
                                LOG.i(TAG, "支付的角色信息为空");
                            }
                            LOG.i("backupOrderCode params", GsonUtil.bean2Json(payParams));
                            XYSDK.getInstance().pay(payParams);
                        } else if (info.getPayType() == 0) {//小y支付
                            LOG.i(TAG, "backup完成后的小y支付");
                            payByXiaoY(info);
                        }

                        LOG.zz("backupOrderCode", "postOrderId onSuccess = " + postOrderInfo);
                    }

                    @Override
                    public void onError(int code) {

                        LOG.zz("backupOrderCode", "postOrderId onError = " + code);
                        payCallBack(info.getPayType(), -1, String.valueOf(code));
                    }

                    @Override
                    public void onFail(String failMsg) {
                        LOG.zz("backupOrderCode", "postOrderId onFail = " + failMsg);
                        payCallBack(info.getPayType(), -1, failMsg);
                    }
                });
            }

        }

    }

    private PayAppIdBean getPayAppIdBean(StvPayInfo info) {
        // Goods type 0 is looked up by the launch app id. Types 1 and 2 use fixed ids with an
        // empty callback URL. Any other type gives null, which stops both order reporting and
        // StvPay.
        PayAppIdBean bean = null;
        if (info.getGoodsType() == 0) {
            bean = ApiConstant.getPayAppid(mAppId);
        } else if (info.getGoodsType() == 1) {//是vip类型
            bean = new PayAppIdBean("APP00001039", "");
        } else if (info.getGoodsType() == 2) {//是代金券的类型
            bean = new PayAppIdBean("APP00001042", "");
        }

        return bean;
    }

    private void payByXiaoY(StvPayInfo info) {
        // Fills in the corp id, app id, channel and notify URL. A notify URL already on info is
        // kept; otherwise the bean's callback URL is used. The order id is also used as the out
        // trade number.
        String CP_ID = "CM00001002";
        PayAppIdBean appIdBean = getPayAppIdBean(info);
        if (appIdBean == null) {
            LOG.i("appIdBean:", "为空");
            return;
        }
        LOG.i("appIdBean:", appIdBean.toString());
        info.setCorpId(CP_ID);
        info.setAppId(appIdBean.getAppId());
        info.setAppChannel(mChannel);
        if (!StringUtils.isEmpty(info.getNotifyUrl())) {
            info.setNotifyUrl(info.getNotifyUrl());
        } else {
            info.setNotifyUrl(appIdBean.getCallbackUrl());
        }

        info.setOutTradeNo(info.getOrderId());
        // 元换算为分，四舍五入（float 乘 100 可能略小于整数，如 1.05 得 104.99）
        info.setTotalFee(Math.round(info.getTotalFee() * 100));
        // Cash and discount fees are converted to fen the same way as the total.
        info.setCashFee(Math.round(info.getCashFee() * 100));
        info.setDiscountFee(Math.round(info.getDiscountFee() * 100));
        String tvOrPhone = info.getTvOrPhone();
        // The full payment JSON is logged only in debug builds.
        if (LOG.DEBUG) {
            LOG.e("stvPay:", GsonUtil.bean2Json(info));
        }
        StvPay.pay(activity, info, tvOrPhone, new OnStvPayResultListener() {
            @Override
            public void onStvpayProcessor(int stvpaycode, String msg) {
                // Codes 0, -1 and -2 each go to the game as payType 0 and update the ads' pay
                // state; any other code is ignored. For success, the order id is the message, so
                // payCallBack can refresh the wallet or coupon views.
                switch (stvpaycode) {
                    case 0://支付成功
                        payCallBack(0, 0, info.getOrderId());
                        Log.i(TAG, "StvPaymsg: " + msg + "StvPayCode0");
                        thirdPayComplete(info.getOrderId(), String.valueOf(info.getTotalFee()), true);
                        break;
                    case -1://支付失败
                        payCallBack(0, -1, msg);
                        Log.i(TAG, "StvPaymsg: " + msg + "StvPayCode-1");
                        thirdPayComplete(info.getOrderId(), String.valueOf(info.getTotalFee()), false);
                        break;
                    case -2://支付取消
                        payCallBack(0, -2, msg);
                        Log.i(TAG, "StvPaymsg: " + msg + "StvPayCode-2");
                        thirdPayComplete(info.getOrderId(), String.valueOf(info.getTotalFee()), false);
                        break;
                }
            }
        });
    }

    /**
     * 支付回调
     * payType 0：小Y支付
     * payType 1：三方支付
     * payType 2: XYSDK支付
     * status  0：成功
     * status -1：支付失败
     * status -2：取消支付
     */
    public void payCallBack(int payType, int status, String message) {
        // The game is told first; its errors are printed and do not stop the rest. Success for
        // types 0 and 2 records a charge success with the message. For type 0 only the first match
        // is refreshed: the showing wallet dialog, else the showing coupon mall, else an existing
        // user center.
        LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message:" + message);
        try {
            if (sdkInterface != null) {
                sdkInterface.payCallBack(payType, status, message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if ((payType == 0 || payType == 2) && status == 0) {//支付成功统计
            UMEvent.setTDChargeSuccess(message);
        }
        if (payType == 0 && status == 0) {
            LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message: 开始更新用户数据");
            if (UserWalletDialog.INSTANCE != null && UserWalletDialog.INSTANCE.isShowing()) {
                LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message: 更新y币111");
                UserWalletDialog.INSTANCE.checkOrderStatus(message);
            } else if (UserCouponMall.INSTANCE != null && UserCouponMall.INSTANCE.isShowing()) {
                LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message: 更新代金券");
                CouponProxy.getInstance().checkOrderStatus(message);
            } else if (UserCenterDialog.userCenterDialog != null) {
                LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message: 更新y币222");
                UserCenterDialog.userCenterDialog.getServerInfo();
            }
        }
    }

    //同步账号相关
    public void checkSyncAccountPage() {//同步账号相关
        LOG.i("checkSyncAccountPage", "");
        // The instance is obtained first so MenubarManager exists before the static marquee check.
        // The menu bar is shown only on TV while the marquee is open.
        MenubarManager.getInstance(getContext());
        if (MenubarManager.isMarqueeOpen()) {
            LOG.i("MenuBarWindow", "显示menu提示界面");
            if (!DensityUtil.isPhone(getContext())) {
                MenubarManager.getInstance(getContext()).showMenuBar();
            } else {
                LOG.i("MenuBarWindow", "不符合条件 隐藏menu提示界面");
            }
        } else {
            LOG.i("MenuBarWindow", "隐藏menu提示界面");
            MenubarManager.getInstance(getContext()).hideMenuBar();
        }
    }

    public boolean isSyncAccountTime() {//同步账号相关
        LOG.i("isSyncAccountTime", "start");
        // True only when UserLogin reports login complete and the "sync" online config is open.
        boolean isOpen = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(), "sync");
        if (userLogin == null) {
            return false;
        }
        LOG.i("isSyncAccountTime", "LoginComplete:" + userLogin.isLoginComplete() + "isOpen :" + isOpen);
        if (userLogin.isLoginComplete() && isOpen) {
            return true;
        }
        return false;
    }


    /*
    * 获取用户信息
    * */
    public InitInfo getInitInfo() {
        // Throws if initLauncher has not created userLogin.
        return this.userLogin.getInitInfo();
    }


    public void removeAllMessage() {
        // Clears everything queued on mHandler, including a statistics task that has not run yet.
        mHandler.removeCallbacksAndMessages(null);
    }

    /*
    * 提供给外部调用的静态登录方法
    * */
    public static void userLogin() {
        // Static entry point that forwards to userLoginByCpp only if launch has succeeded.
        LOG.i("userLogin", "userLogin()");
        if (Launcher.getInstance() != null) {
            getInstance().userLoginByCpp();
        } else {
            LOG.i("userLogin", "还未初始化完成");
        }
    }

    public AdControl getAdControl() {
        return this.adControl;
    }

    public UserLogin getUserLogin() {
        return this.userLogin;
    }

    public static void onEventValue(String key, String label, Map<String, String> map, int du) {
        // Passes the event to the game's analytics; a missing game interface or any error ends up
        // logged only.
        try {
            LOG.i("onEventValue", "统计开始");
            Launcher launcher = Launcher.getInstance();
            if (launcher != null && launcher.getSdkInterface() != null) {
                launcher.getSdkInterface().onEventValue(key, label, map, du);
            }
            LOG.i("onEventValue", "统计结束");
        } catch (Throwable e) {
            LOG.i("onEventValue:", "调用统计异常：" + e.getMessage());
        }
    }


    public static void userLogoutFromServer() {
        // Does nothing without an instance or a UserLogin.
        LOG.i("Launcher", "userLogoutFromServer");
        if (Launcher.getInstance() != null) {
            UserLogin userLogin = getInstance().getUserLogin();
            if (userLogin != null) {
                LOG.i("Launcher", "userLogoutFromServer called");
                userLogin.userLogoutFromServer();
            }
        }
    }

    public static void showDownloadBtn(boolean isShow) {
        // Saves the flag under "downloadBtnShow" in preferences; it needs a live instance.
        PreferenceUitl.getInstance(getInstance().getContext()).saveBoolean("downloadBtnShow", isShow);
    }

    public static String getVersion() {

        return PluginConstants.SDK_VERSION_NAME;
    }

    public static int getVersionInt() {

        return PluginConstants.SDK_VERSION_CODE;
    }


    public static void setVersion(TextView textView) {
        String version = getVersion();
        // Shows the SDK version name with the "插件版本：" prefix.
        textView.setText("插件版本：" + version);
    }

    //释放SDK
    public static void releaseSDK() {
        // Every window is closed through the instance before instance is set to null. Then static
        // state and observers are cleared and the process exits, so the final log line is not
        // reached.
        Launcher.getInstance().removeAllMessage();
        Launcher.getInstance().dismissLoginTv();
        Launcher.getInstance().dismissExistDialog();
        Launcher.getInstance().dismissLoadingDialog();
        Launcher.getInstance().dismissDisableAccount();
        MenubarManager.getInstance(Launcher.getInstance().getContext()).hideMenuBar();
        UserNameManager.getInstance(Launcher.getInstance().getContext()).hide();
        FloatMenuBtnWindow.dismissFloatMenuBtn();
        UserCenterDialog.dismissUserCenter();
        EnterIntoGame.dissmissEnterBtn();
        activity = null;
        instance = null;
        handler.removeCallbacksAndMessages(null);
        UserLogoutObservable.getInstance().unregisterAll();
        Runtime.getRuntime().exit(0);
        LOG.i("wj", "releaseSDK");
    }

    public void test(String s) {
        LOG.i("plugin 收到信息", s);
    }


    public void setIsTvOpt(boolean isTvOrPhone) {
        LOG.i("setIsTvOpt:", String.valueOf(isTvOrPhone));
        // Same flag that launch sets from the launch parameter; it can be changed at runtime.
        DensityUtil.setIsPhone(isTvOrPhone);
    }

    public void requsetWxLoginInfo(Context context, BaseResp resp) {
        // Passes the login response to WxLoginHelper along with the context.
        WxLoginHelper.getInstance().requsetWxLoginInfo(context, resp);
    }


    public void startScanner(String... args) {
        // Arguments are ignored; the scanner opens on the plugin activity.
        ScannerUtil.intentScanner(mActivity);
    }


    public void thirdPayComplete(String orderCode, String price, boolean success) {
        // The order code and price are only logged, and the ad control receives just the success
        // flag.
        LOG.i("thirdPayComplete", "orderCode:" + orderCode + " price:" + price + " success:" + success);
        if (adControl != null) {
            adControl.payComplete(success);
        }
    }


    public void onResume(Context context) {
        LOG.i(TAG, "onResume");
        // Lifecycle calls are forwarded to XYSDK even if its init failed.
        XYSDK.getInstance().onResume();
    }

    public void onPause(Context context) {
        LOG.i(TAG, "onPause");
        XYSDK.getInstance().onPause();
    }

    public void onStart(Context context) {
        LOG.i(TAG, "onStart");
        XYSDK.getInstance().onStart();
    }

    public void onStop(Context context) {
        LOG.i(TAG, "onStop");
        XYSDK.getInstance().onStop();
    }

    public void onDestroy(Context context) {
        LOG.i(TAG, "onDestroy");
        // Destroy also clears the auto-fight state, as the exit paths do.
        XYSDK.getInstance().onDestroy();
        AutoFightUtils.getInstance().deleteByYStart();
    }

    public void onKillProcess(Context context) {
        // Only logs; nothing is released.
        LOG.i(TAG, "onKillProcess");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LOG.i(TAG, "onActivityResult->requestCode:" + requestCode + " resultCode:" + resultCode);
        // Results are forwarded to XYSDK so channel login or payment screens get their answers.
        XYSDK.getInstance().onActivityResult(requestCode, resultCode, intent);
    }


    public SDKInterface getSdkInterface() {
        // Null unless launch received an SDKInterface.
        return sdkInterface;
    }
}
