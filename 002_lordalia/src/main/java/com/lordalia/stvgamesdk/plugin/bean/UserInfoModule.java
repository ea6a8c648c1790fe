package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 用户信息接口的结果：flag 为绑定手机提示的类型
 */
public class UserInfoModule {
    private String flag;

    public String getFlag() {
        return flag;
    }

    @Override
    public String toString() {
        return "UserInfoModule{flag='" + flag + "'}";
    }
}
