package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;

import java.util.Observable;

/**
 * 用户信息（昵称、头像、y币等）更新后通知观察者（addObserver 注册，参数为新的 UCUserInfo）
 */
public class UserInfoChangeObservable extends Observable {
    private static UserInfoChangeObservable instance;

    public static synchronized UserInfoChangeObservable getInstance() {
        if (instance == null) {
            instance = new UserInfoChangeObservable();
        }
        return instance;
    }

    public void notifyChanged(UCUserInfo userInfo) {
        // setChanged is required first: Observable.notifyObservers does nothing unless the changed
        // flag is set, and it clears the flag afterwards.
        setChanged();
        notifyObservers(userInfo);
    }
}
