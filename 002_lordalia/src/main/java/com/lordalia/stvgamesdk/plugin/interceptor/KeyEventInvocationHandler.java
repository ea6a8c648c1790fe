package com.lordalia.stvgamesdk.plugin.interceptor;

import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.CountSyncWindow;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 宿主按键拦截器（LaunchParameter.KeyInterceptor）的实现：宿主分发按键前先交给这里，返回 true 表示插件消费了该键
 */
public class KeyEventInvocationHandler implements InvocationHandler {
    private static final String TAG = "KeyEventInvocation";

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        // Host key events come through here; the result must be a Boolean, and true means the
        // plugin consumed the key.
        if ("dispatchKeyEvent".equals(name) && args != null && args.length == 1 && args[0] instanceof KeyEvent) {
            return dispatchKeyEvent((KeyEvent) args[0]);
        }
        // Object methods are answered by proxy identity, so the interceptor behaves consistently
        // in maps and log output.
        if ("equals".equals(name) && args != null && args.length == 1) {
            return proxy == args[0];
        }
        if ("hashCode".equals(name)) {
            return System.identityHashCode(proxy);
        }
        if ("toString".equals(name)) {
            return "KeyInterceptor@" + Integer.toHexString(System.identityHashCode(proxy));
        }
        return null;
    }

    private boolean dispatchKeyEvent(KeyEvent event) {
        // Before the plugin is launched, every key passes through to the host.
        if (Launcher.getInstance() == null) {
            return false;
        }
        // 遥控器方向键、确定键：告知游戏是电视操作
        PluginMessage.pushDeviceTypeByKeyEvent(event);
        // Menu is consumed on both down and up so the host never sees it, but the centre opens
        // only on up, once per press. Before login, Menu goes to the host.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && isLoginComplete()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                UserCenterDialog.showUserCenter(Launcher.getInstance().getContext());
            }
            return true;
        }
        return false;
    }

    private static boolean isLoginComplete() {
        UserLogin userLogin = Launcher.getInstance() == null ? null : Launcher.getInstance().getUserLogin();
        return userLogin != null && userLogin.isLoginComplete();
    }

    /**
     * 同步账号到手机：登录后显示本账号的同步二维码
     */
    public static void onMenuClickedUserCenter() {
        if (!isLoginComplete()) {
            LOG.i(TAG, "还未登录，不能同步账号");
            return;
        }
        new CountSyncWindow(Launcher.getInstance().getContext()).show();
    }
}
