/*
 * Hosts the Egret game launcher and connects it to a login/payment SDK and a rewarded-video ad
 * SDK. onCreate runs an update check whose callback starts SDKCore with an XYSDKCallback, sets up
 * the ad client, loads the game and registers the "watchAds" interface the game calls. Calls from
 * the game (DoLogin, DoPay, UpLoadRoleInfo, watchAds) move onto the UI thread and go to SdkHelper
 * or the ad SDK. Results return to the game through launcher.callExternalInterface or
 * SendMessageToEgret. Login stores the user id in userId, which later ad requests pass to the ad
 * SDK, and lifecycle, input and activity-result events are forwarded to the SDK.
 */
package org.egret.launcher.qimitv;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norvivik.commonBase.CommonBaseActivity;
import com.norvivik.commonBase.MessageType;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.business.JsInvokePlugin;
import com.lordalia.ysdk.business.SDKCallback;
import com.lordalia.ysdk.business.SdkHelper;
import com.lordalia.ysdk.core.CheckUpdate;
import com.lordalia.ysdk.core.SDKCore;
import com.lordalia.ysdk.model.GameAccount;
import com.lordalia.ysdk.utils.ChannelUtils;

import java.util.HashMap;

import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CommonBaseActivity {

    /**
     * Log tag for this class's own log calls; the download listener logs under "Egret" instead.
     */
    final String TAG = "lylx";
    /**
     * Holds the last WebView found among rootLayout's children in onCreate;
     * XYSDKCallback.onPluginMessage loads plugin messages into it.
     */
    private WebView egretWebview;

    private TTAdNative ttAdNative;
    private TTAdManager ttAdManager;
    /**
     * Holds the ad from the most recent successful load; each load in watchAds replaces it.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Holds the second '|' field of the latest watchAds message, or the string "null" when there
     * is none. It is read again when a video completes, so a newer request changes the value
     * reported for an older one.
     */
    private String watchId;
    /**
     * Set only in loginCompleted and null before that; it is passed to every ad request as the
     * user id.
     */
    private String userId;
    /**
     * Holds the reward name of the latest request; the default branch in watchAds leaves it
     * unchanged, so it keeps the previous name.
     */
    private String adsName;

    /**
     * 初始化时指定的屏幕方向
     */
    private int requestedOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 根据设备类型设置屏幕方向
        requestedOrientation = Util.setOrientationByDeviceType(this);

        // 设置平台token
        token = "YOUR_PLATFORM_TOKEN";
        // rootLayout, token and launcher are inherited fields; the layout must be inflated before
        // findViewById and before launcher.initViews uses it.
        rootLayout = (FrameLayout) findViewById(R.id.rootLayout);
        launcher.initViews(rootLayout);

        // 以下是SDK接入的主要代码（开始）

        // 检测SDK更新
        CheckUpdate.getInstance().init(this, new CheckUpdate.CheckUpdateCallback() {

            @Override
            public void checkComplete() {
                // SDKCore is started only from this callback, once the update check reports
                // completion; the XYSDKCallback given here receives login, logout, pay and plugin
                // events.
                LaunchParameter launchParameter = new LaunchParameter(MainActivity.this);
                launchParameter.setSdkInterface(new XYSDKCallback(MainActivity.this));

                // Success and failure are only logged; nothing else in this class waits on the
                // result.
                SDKCore.main(launchParameter, new SDKCore.LaunchListener() {

                    @Override
                    public void onComplete() {
                        Log.v(TAG, "SDKCore启动插件成功");
                    }

                    @Override
                    public void onFail() {
                        Log.v(TAG, "SDKCore启动插件失败");
                    }
                });
            }
        });

        // 初始化广告sdk
        ttAdManager = TTAdSdk.getAdManager();
        ttAdManager.requestPermissionIfNecessary(this);
        // ttAdNative is the client that watchAds uses to load rewarded videos.
        ttAdNative = TTAdSdk.getAdManager().createAdNative(this);

        // 启动egret游戏
        loadLauncher();

        // 设置游戏交互信息
        setExternalInterfaces();

        // 广告
        launcher.setExternalInterface("watchAds", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The game sends messages such as "1|abc"; watchAds parses them.
                Log.v(TAG, "java receive watchAds" + message);
                watchAds(message);
            }
        });

        // 获取EgretWebView实例
        for (int i = 1; i <= rootLayout.getChildCount(); i++) {
            // Indices run from 1 to the child count and read i - 1, so every child is checked.
            // Each WebView found gets the plugin bridge exposed to JS as "PluginWebView", and the
            // last one stays in egretWebview.
            if (rootLayout.getChildAt(i - 1) instanceof WebView) {
                egretWebview = (WebView) rootLayout.getChildAt(i - 1);
                JsInvokePlugin.setWebViewData(MainActivity.this, egretWebview);
                egretWebview.addJavascriptInterface(JsInvokePlugin.getInstances(), "PluginWebView");
            }
        }

        // 以上是SDK接入的主要代码（结束）
    }

    /**
     * 平台登录
     */
    @Override
    public void DoLogin() {
        // After starting SDK login, it reports requestedOrientation to the game as a string, for
        // example "1" for portrait or "0" for landscape.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkHelper.doLogin();
                launcher.callExternalInterface("orientationCallBack", "" + requestedOrientation);
            }
        });
    }


    /**
     * 平台注销
     */
    @Override
    public void DoLogout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkHelper.userLogoutBySdk();
            }
        });
    }

    /**
     * 平台支付
     *
     * @param payJson 支付参数
     */
    @Override
    public void DoPay(final String payJson) {
        // Parsing by the base class fills payInfo. If parsing fails, the exception is logged and
        // nothing is paid.
        try {
            super.DoPay(payJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Reached only after a successful parse; payMoney is sent as its string form.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkHelper.xiaoyPay(payInfo.orderId, payInfo.productId, String.valueOf(payInfo.payMoney), payInfo.callBackUrl, payInfo.productDes, payInfo.ext);
            }
        });
    }

    /**
     * 保存角色信息
     *
     * @param roleJson 角色数据
     */
    @Override
    public void UpLoadRoleInfo(String roleJson) {
        try {
            // The base class parses the JSON into roleInfo; on a JSON error the exception is
            // logged and nothing is forwarded.
            super.UpLoadRoleInfo(roleJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only roles with dataType 3 are handed to the SDK as the game account, with the
                // role and server ids turned into strings; other types are parsed and then ignored
                // here.
                if (roleInfo.dataType == 3) {
                    SdkHelper.setGameAccount(new GameAccount(String.valueOf(roleInfo.roleId), roleInfo.roleName, String.valueOf(roleInfo.serverId)));
                }
            }
        });
    }

    /**
     * 调起广告
     *
     * @param params 参数 0 元宝
     *               1 双倍
     *               2 三倍
     */
    public void watchAds(final String params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message format is "type|watchId". The first field must parse as an int, or
                // parseInt throws; the optional second field is echoed back on completion.
                // Example: "2|w7" gives postId 2, watchId "w7" and slot 935151568, while "0" alone
                // gives watchId "null".
                final String[] arr = params.split("\\|");
                int postId = Integer.parseInt(arr[0]);
                if (arr.length > 1) {
                    watchId = arr[1];
                } else {
                    watchId = "null";
                }
                // Declared final so the completion listener can report the slot id chosen here; a
                // type that matches no case leaves it at -1.
                final int finalPostId;
                switch (postId) {
                    case AdMessageType.ON_FREE_GOLD:
                        adsName = "免费元宝";
                        finalPostId = 935151390;
                        break;
                    case AdMessageType.ON_DOUBLE_REWARD:
                        adsName = "双倍领取";
                        finalPostId = 935151328;
                        break;
                    case AdMessageType.ON_TRIPLE_REWARD:
                        adsName = "三倍领取道具";
                        finalPostId = 935151568;
                        break;
                    default:
                        finalPostId = -1;
                }
                // 创建广告请求参数AdSlot
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(finalPostId + "") //广告位id
                        .setSupportDeepLink(true)
                        .setAdCount(1) //请求广告数量
                        .setImageAcceptedSize(1080, 1920)
                        .setRewardName(adsName) //奖励的名称
                        .setRewardAmount(1)  //奖励的数量
                        .setUserID(userId)//用户id
                        .setOrientation(2)//设置横竖屏
                        .setMediaExtra("") //用户透传的信息
                        .build();
                //调用广告SDK，请求广告
                ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    // A failed load is only logged, and the game gets no reply.
                    @Override
                    public void onError(int code, String message) {
                        Log.v(TAG, "code:" + code + ". message:" + message);
                    }

                    @Override
                    public void onRewardVideoCached() {
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                        // Listeners are attached first, and the ad is shown directly from this
                        // load callback.
                        mttRewardVideoAd = ttRewardVideoAd;
                        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                //广告展示
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                //视频广告被点击
                            }

                            @Override
                            public void onAdClose() {
                                //广告关闭
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.v(TAG, "播放视频完成" + finalPostId + "|" + watchId + "|" + adsName);
                                // Only full playback notifies the game, with "slotId|watchId", for
                                // example "935151328|abc"; close, skip, error and reward-verify
                                // send nothing.
                                launcher.callExternalInterface("onAndroidwacthAdend", finalPostId + "|" + watchId);
                            }

                            @Override
                            public void onVideoError() {
                                //视频播放失败
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                //视频奖励
                            }

                            @Override
                            public void onSkippedVideo() {
                                //用户跳过播放视频
                            }
                        });
                        // Ad download progress is only logged.
                        mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                Log.i("Egret", "onIdle");
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.i("Egret", "onDownloadActive");
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.i("Egret", "onDownloadPaused");
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.i("Egret", "onDownloadFailed");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                Log.i("Egret", "onDownloadFinished");
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                Log.i("Egret", "onInstalled");
                            }
                        });
                        // 准备好后，展示广告
                        mttRewardVideoAd.showRewardVideoAd(MainActivity.this);
                    }
                });
            }
        });
    }

    /**
     * 方法责任：SDK监控按键事件
     *
     * @param event
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When SDKCore consumes the key event, the activity does not process it.
        if (SDKCore.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 方法责任：SDK监控Touch事件
     *
     * @param ev
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When SDKCore consumes the touch event, it does not reach the activity's views.
        if (SDKCore.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 方法责任：通知SDK生命周期变化
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle hook below calls super first and then notifies SdkHelper.
        SdkHelper.onStart(this);
    }

    /**
     * 方法责任：通知SDK生命周期变化
     */
    @Override
    protected void onResume() {
        super.onResume();
        SdkHelper.onResume(this);
    }

    /**
     * 方法责任：通知SDK生命周期变化
     */
    @Override
    protected void onPause() {
        super.onPause();
        SdkHelper.onPause(this);
    }

    /**
     * 方法责任：通知SDK生命周期变化
     */
    @Override
    protected void onStop() {
        super.onStop();
        SdkHelper.onStop(this);
    }


    /**
     * 方法责任：SDK退出方法
     */
    @Override
    protected void onDestroy() {
        // SDKCore is released before super.onDestroy, and SdkHelper.onDestroy runs after it.
        SDKCore.releaseSDK();
        super.onDestroy();
        //Sdk 退出
        SdkHelper.onDestroy(this);
    }

    /**
     * 方法责任：将Activity结果转交给SDK
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK receives every result after the base class has handled it.
        SdkHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not close the activity; it starts an SDK logout
        // instead, and the outcome arrives in XYSDKCallback.
        SdkHelper.userLogoutBySdk();
    }

    /**
     * 方法责任：SDK登陆回调方法
     *
     * @param loginInfo
     */
    public void loginCallBack(LoginInfo loginInfo) {
        HashMap<String, Object> map = new HashMap<String, Object>(16);
        map.put("userId", loginInfo.userId);
        map.put("token", loginInfo.token);
        map.put("appid", loginInfo.gameId);
        map.put("package", loginInfo.market);
        map.put("copyRightInfo", loginInfo.copyRightInfo);
        map.put("checkTokenUrl", loginInfo.checkTokenUrl);
        map.put("channelId", loginInfo.channelId);
        map.put("channelName", loginInfo.channelName);


        // Serialized to a string because the launcher interface carries strings.
        JSONObject returnObject = new JSONObject(map);
        launcher.callExternalInterface("getInfoCallBack", returnObject.toString());
    }

    /**
     * 方法责任：SDK登陆信息类。
     */
    private class LoginInfo {
        String userId = "";
        String token = "";
        int gameId = 0;
        int market = 0;
        int channelId = 0;
        String channelName = "";
        String copyRightInfo = null;
        String checkTokenUrl = "";
    }

    /**
     * 方法责任：SDK回调类。
     */
    private class XYSDKCallback extends SDKCallback {
        public XYSDKCallback(Context context) {
            super(context);
        }

        @Override
        public void loginCompleted(int ret, String uin, String token, int uidtype, int sdkVersionCode) {
            // Also copies uin into the activity's userId, so later ad requests carry it; gameId
            // and market are fixed values here.
            LoginInfo loginInfo = new LoginInfo();
            userId = uin;
            loginInfo.userId = uin;
            loginInfo.gameId = 1039;
            loginInfo.token = token;
            loginInfo.market = 800001;
            loginInfo.channelName = ChannelUtils.getXiaoYChannel(MainActivity.this);
            loginCallBack(loginInfo);
            Log.v(TAG, "登录成功");
        }

        @Override
        public void loginFailed(int ret, String msg) {
            Log.v(TAG, "登录失败：" + ret + "," + msg);
        }

        @Override
        public void onExit() {
            // An exit from the SDK ends the process through SdkHelper.
            SdkHelper.onKillProcess(MainActivity.this);
        }

        @Override
        public void logoutSuccess() {
            // A successful logout is reported to the game as MessageType.ON_LOGOUT with no data.
            SendMessageToEgret(MessageType.ON_LOGOUT, null);
        }

        @Override
        public void logoutFailed() {
        }

        @Override
        public void payCallBack(int ret, int flag, String msg) {
            // Pay results are only logged, and the game is not told here.
            Log.v(TAG,ret+","+flag+","+msg);
        }

        @Override
        public void onPluginMessage(String message) {
            // Relies on the WebView found in onCreate. JsInvokePlugin turns the message into a
            // URL, which is loaded into that WebView.
            egretWebview.loadUrl(JsInvokePlugin.sendEventMessage(message));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to super.
        super.onConfigurationChanged(newConfig);
    }
}
