package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 一次登录的结果
 */
public interface LoginStatus {
    /**
     * isSuccess tells whether this login attempt went through.
     */
    void onComplete(boolean isSuccess);
}
