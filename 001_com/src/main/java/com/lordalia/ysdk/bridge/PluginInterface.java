package com.lordalia.ysdk.bridge;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 宿主调用插件的接口，由插件的 Launcher 实现
 */
public interface PluginInterface {

    /**
     * Lifecycle calls come through SdkHelper, which drops them while no plugin is loaded.
     */
    void onStart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    void onKillProcess(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    /**
     * Hands a WeChat open SDK response to the plugin.
     */
    void requsetWxLoginInfo(Context context, BaseResp resp);
}
