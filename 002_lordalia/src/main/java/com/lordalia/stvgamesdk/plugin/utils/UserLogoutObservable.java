package com.lordalia.stvgamesdk.plugin.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 注销成功后通知已注册的界面
 */
public class UserLogoutObservable {
    private static UserLogoutObservable instance;
    private final List<UserLogout> observers = new ArrayList<>();

    public static synchronized UserLogoutObservable getInstance() {
        if (instance == null) {
            instance = new UserLogoutObservable();
        }
        return instance;
    }

    public synchronized void registerObserver(UserLogout observer) {
        // Null and repeat registrations are ignored, so each observer runs at most once per
        // notification.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregisterObserver(UserLogout observer) {
        observers.remove(observer);
    }

    public synchronized void unregisterAll() {
        observers.clear();
    }

    /**
     * 观察者在回调里注销自己也没有问题
     */
    public void notifyChanged() {
        List<UserLogout> copy;
        synchronized (this) {
            // Observers added or removed while the loop runs take effect only from the next
            // notification.
            copy = new ArrayList<>(observers);
        }
        for (UserLogout observer : copy) {
            observer.userLogout();
        }
    }
}
