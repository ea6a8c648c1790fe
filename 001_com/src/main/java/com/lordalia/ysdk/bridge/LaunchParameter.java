package com.lordalia.ysdk.bridge;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * 启动插件的参数：宿主填写，插件的 Launcher.launch 读取；插件把按键与触摸拦截器交回这里
 */
public class LaunchParameter {
    /**
     * Fixed at construction; SDKCore.main and the plugin fill the other fields later.
     */
    private final Activity activity;
    private SDKInterface sdkInterface;
    private int appId;
    private String channel;
    /**
     * The loader Launcher came from; releaseSDK reloads the Launcher through this same loader.
     */
    private ClassLoader classLoader;
    /**
     * Holds !isTv, so true whenever the UI mode is not television.
     */
    private boolean tvOrPhone;
    /**
     * SDKCore.main stores {event channel, same SDKInterface as sdkInterface}; keep this index
     * order.
     */
    private Object[] others;
    /**
     * Set by the plugin; while null, SDKCore.dispatchKeyEvent reports the event as not consumed.
     */
    private KeyInterceptor keyEventInterceptor;
    private TouchInterceptor touchEventInterceptor;

    public LaunchParameter(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public SDKInterface getSdkInterface() {
        return sdkInterface;
    }

    public void setSdkInterface(SDKInterface sdkInterface) {
        this.sdkInterface = sdkInterface;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /**
     * true 为手机，false 为TV
     */
    public boolean isTvOrPhone() {
        return tvOrPhone;
    }

    public void setTvOrPhone(boolean tvOrPhone) {
        this.tvOrPhone = tvOrPhone;
    }

    /**
     * {事件通道 java.util.Observable, SDKInterface}
     */
    public Object[] getOthers() {
        return others;
    }

    public void setOthers(Object[] others) {
        this.others = others;
    }

    public KeyInterceptor getKeyEventInterceptor() {
        return keyEventInterceptor;
    }

    public void setKeyEventInterceptor(KeyInterceptor keyEventInterceptor) {
        this.keyEventInterceptor = keyEventInterceptor;
    }

    public TouchInterceptor getTouchEventInterceptor() {
        return touchEventInterceptor;
    }

    public void setTouchEventInterceptor(TouchInterceptor touchEventInterceptor) {
        this.touchEventInterceptor = touchEventInterceptor;
    }

    /**
     * 返回 true 表示事件已被插件消费
     */
    public interface KeyInterceptor {
        boolean dispatchKeyEvent(KeyEvent event);
    }

    public interface TouchInterceptor {
        boolean dispatchTouchEvent(MotionEvent event);
    }
}
