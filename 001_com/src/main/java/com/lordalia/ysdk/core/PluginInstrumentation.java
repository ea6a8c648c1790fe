package com.lordalia.ysdk.core;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.lordalia.ysdk.utils.LOG;

/**
 * Wraps the framework Instrumentation: starts of plugin activities are redirected to a stub
 * activity, and every call is forwarded to the wrapped base.
 */
public class PluginInstrumentation extends Instrumentation implements Handler.Callback {
    public static final String TAG = "PluginInstrumentation";
    public static final int LAUNCH_ACTIVITY = 100;
    private Instrumentation mBase;

    public PluginInstrumentation(Instrumentation base) {
        this.mBase = base;
    }

    /**
     * Matches the signature of Instrumentation's hidden execStartActivity so the framework calls
     * this one. Returns null if the forwarded call fails.
     */
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        LOG.i(TAG, "execStartActivity");
        return baseExecStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    private ActivityResult baseExecStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        ActivityResult activityResult = null;
        try {
            // 检测是否为插件中的activity
            String className = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            LOG.i(TAG, "baseExecStartActivity->" + className);
            // Any component whose class name contains the plugin package is renamed to the stub
            // A$1 before the system sees the intent.
            if (className.contains("com.lordalia.stvgamesdk.plugin")) {
                // 跳转到占坑的activity
                intent.setClassName(who, "com.lordalia.ysdk.A$1");
                LOG.i(TAG, "跳转占坑的activity");
            }
            Class<?> instrumentation = Instrumentation.class;
            Class[] parameterTypes = {Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class};
            Object[] args = {who, contextThread, token, target, intent, requestCode, options};
            // The base method is hidden, so it is called by reflection with these exact parameter
            // types.
            activityResult = (ActivityResult) ReflectUtil.invoke(instrumentation, this.mBase, "execStartActivity", parameterTypes, args);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.i(TAG, "realExecStartActivity Exception " + e.getMessage());
        }
        return activityResult;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // A class that cl cannot load falls back to PersonalCenterActivity from SDKCore's loader,
        // with the original intent set so its extras still arrive.
        try {
            cl.loadClass(className);
            LOG.i(TAG, "className " + className);
        } catch (ClassNotFoundException e) {
            LOG.i(TAG, "ClassNotFoundException");
            Log.i(TAG, String.format("newActivity[%s : %s]", className, "com.lordalia.stvgamesdk.plugin.activity.PersonalCenterActivity"));
            Activity tempActivity = this.mBase.newActivity(SDKCore.getSystemClassLoader(), "com.lordalia.stvgamesdk.plugin.activity.PersonalCenterActivity", intent);
            //把原跳转参数设置进去
            tempActivity.setIntent(intent);
            LOG.i(TAG, "targetClassName " + tempActivity);
            return tempActivity;
        }
        return this.mBase.newActivity(cl, className, intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages with code 100 are inspected.
        if (msg.what != LAUNCH_ACTIVITY) {
            return false;
        }
        LOG.i(TAG,"handleMessage");
        Object obj = msg.obj;
        try {
            // Reads the launch record's intent field by reflection so its extras are unpacked with
            // this SDK's class loader.
            Intent intent = (Intent) ReflectUtil.getField(obj.getClass(), obj, "intent");
            // 把原来的classLoader设置回去
            intent.setExtrasClassLoader(PluginInstrumentation.class.getClassLoader());
            // 读取activityInfo
            ActivityInfo activityInfo = (ActivityInfo) ReflectUtil.getField(obj.getClass(), obj, "activityInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always false, so the framework's own handler still processes the launch.
        return false;
    }
}
