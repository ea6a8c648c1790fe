package com.lordalia.stvgamesdk.plugin.core;

import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.ysdk.bridge.LaunchParameter;

import java.lang.reflect.Proxy;

/**
 * 把插件的按键、触摸拦截器交给宿主：宿主分发事件前先问它们
 */
public class InterceptorCoreUtils {
    private static final InterceptorCoreUtils instance = new InterceptorCoreUtils();

    public static InterceptorCoreUtils getInstance() {
        return instance;
    }

    public void setKeyEventInterceptor(LaunchParameter parameter, ClassLoader classLoader) {
        LaunchParameter.KeyInterceptor interceptor = (LaunchParameter.KeyInterceptor) Proxy.newProxyInstance(
                classLoader, new Class<?>[]{LaunchParameter.KeyInterceptor.class}, new KeyEventInvocationHandler());
        parameter.setKeyEventInterceptor(interceptor);
    }

    public void setTouchEventInterceptor(LaunchParameter parameter, ClassLoader classLoader) {
        parameter.setTouchEventInterceptor(new LaunchParameter.TouchInterceptor() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                // 触摸交给游戏处理
                return false;
            }
        });
    }
}
