/*
 * Initializes the rewarded-video ad SDK once, when the application starts and after the base SDK
 * application setup. This lets MainActivity later get its ad manager and create an ad client.
 */
package org.egret.launcher.qimitv;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lordalia.ysdk.business.YSDKApplication;

public class MyApplication extends YSDKApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        //穿山甲初始化
        TTAdSdk.init(this, new TTAdConfig.Builder()
                .appId("YOUR_AD_APP_ID")
                .useTextureView(false) //是否使用TextureView控件
                .appName("神道-小歪")//用户传入应用名字
                .titleBarTheme(1) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //调试模式
                .directDownloadNetworkType(4, 3, 5) // 允许直接下载的网络类型
                .supportMultiProcess(false)//是否支持多进程
                .build());
    }
}
