package com.lordalia.ysdk.core;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.PluginInterface;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.LOG;

import java.io.File;
import java.util.Observable;

/**
 * SDK核心：更新插件，加载插件的 Launcher 并启动，转发按键、触摸与事件
 */
public class SDKCore {
    public static final String TAG = "SDKCore";
    public static final String LAUNCHER_CLASS = "com.lordalia.stvgamesdk.plugin.Launcher";

    public static PluginInterface pluginInterface;
    public static LaunchParameter mParameter;
    public static String mChannel;
    private static final EventChannel eventChannel = new EventChannel();

    /**
     * Fills the parameter, then lets UpdateHelper decide; each outcome ends in one launch. Without
     * an installed update the Launcher is loaded from the SDK's own class loader.
     */
    public static void main(final LaunchParameter parameter, final LaunchListener listener) {
        final Activity activity = parameter.getActivity();
        mParameter = parameter;
        mChannel = ChannelUtils.getXiaoYSDKChannel(activity);
        parameter.setAppId(ApiConstant.getAppid(activity));
        parameter.setChannel(mChannel);
        parameter.setTvOrPhone(!isTv(activity));
        // The SDKInterface must be set on the parameter before main, or null is stored here.
        parameter.setOthers(new Object[]{eventChannel, parameter.getSdkInterface()});

        PropertiesInfo propertiesInfo = new PropertiesInfo(XYFrameworkConstant.getPluginVersion());
        UpdateHelper.getInstance().init(activity, propertiesInfo, new UpdateHelper.UpdatePluginCallback() {
            @Override
            public void onCompleteLastVersion(File file) {
                launch(PluginManager.getInstance().install(activity, file), listener);
            }

            @Override
            public void onIsNewest() {
                launch(getSystemClassLoader(), listener);
            }

            @Override
            public void onError() {
                launch(getSystemClassLoader(), listener);
            }
        });
    }

    /**
     * Any failure to load or run Launcher.launch, including a result that is not a
     * PluginInterface, leaves pluginInterface null and reports onFail. listener may be null.
     */
    private static void launch(ClassLoader classLoader, LaunchListener listener) {
        mParameter.setClassLoader(classLoader);
        try {
            Class<?> launcher = classLoader.loadClass(LAUNCHER_CLASS);
            // launch is static, so the target is null; its return value becomes the plugin.
            Object result = launcher.getMethod("launch", LaunchParameter.class).invoke(null, mParameter);
            pluginInterface = (PluginInterface) result;
        } catch (Throwable e) {
            LOG.e(TAG, "加载插件失败：" + e);
            pluginInterface = null;
        }
        if (listener == null) {
            return;
        }
        if (pluginInterface != null) {
            listener.onComplete();
        } else {
            listener.onFail();
        }
    }

    private static boolean isTv(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static ClassLoader getSystemClassLoader() {
        return SDKCore.class.getClassLoader();
    }

    /**
     * 把事件发给插件，data 为JSON
     */
    public static void sendEvent(String name, String data) {
        LOG.i(TAG, "sendEvent " + name + " " + data);
        // Observers are notified synchronously on this thread; with none registered the event is
        // lost.
        eventChannel.send(name, data);
    }

    public static boolean dispatchKeyEvent(KeyEvent event) {
        // Read once into a local so both checks see the same parameter.
        LaunchParameter parameter = mParameter;
        // False when nothing is loaded or no interceptor is set, so the host handles the event.
        return parameter != null && parameter.getKeyEventInterceptor() != null
                && parameter.getKeyEventInterceptor().dispatchKeyEvent(event);
    }

    public static boolean dispatchTouchEvent(MotionEvent event) {
        LaunchParameter parameter = mParameter;
        return parameter != null && parameter.getTouchEventInterceptor() != null
                && parameter.getTouchEventInterceptor().dispatchTouchEvent(event);
    }

    /**
     * 释放插件：调用插件的静态 releaseSDK
     */
    public static void releaseSDK() {
        // Only after a successful launch, and through the same loader that launched it.
        if (pluginInterface == null || mParameter == null) {
            return;
        }
        try {
            mParameter.getClassLoader().loadClass(LAUNCHER_CLASS).getMethod("releaseSDK").invoke(null);
        } catch (Throwable e) {
            LOG.e(TAG, "释放插件异常：" + e);
        }
        // Cleared even if releaseSDK threw, so later lifecycle calls are dropped.
        pluginInterface = null;
    }

    public interface LaunchListener {
        void onComplete();

        void onFail();
    }

    /**
     * 宿主到插件的事件通道，事件为 {名称, JSON数据}
     */
    private static class EventChannel extends Observable {
        void send(String name, String data) {
            // Required: without setChanged, notifyObservers does nothing.
            setChanged();
            notifyObservers(new String[]{name, data});
        }
    }
}
