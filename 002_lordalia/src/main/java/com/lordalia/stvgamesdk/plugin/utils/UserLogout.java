package com.lordalia.stvgamesdk.plugin.utils;

/**
 * 注销成功时收到通知（注册到 UserLogoutObservable）
 */
public interface UserLogout {
    /**
     * Called on the notifying thread, once per observer registered when the notification started.
     */
    void userLogout();
}
