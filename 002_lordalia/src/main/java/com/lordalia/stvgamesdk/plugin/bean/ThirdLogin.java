package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 渠道（三方）登录成功时渠道给出的账号
 */
public class ThirdLogin {
    private String account;

    public String getAccount() {
        return account;
    }

    @Override
    public String toString() {
        // Only the account goes into log output.
        return "ThirdLogin{account='" + account + "'}";
    }
}
