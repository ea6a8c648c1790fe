package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 用户信息接口的结果：flag 为绑定手机提示的类型（"1" 时资料待完善），nickName 为昵称
 */
public class UserInfoModule {
    private String flag;
    private String nickName;

    public String getFlag() {
        return flag;
    }

    public String getNickName() {
        return nickName;
    }

    @Override
    public String toString() {
        // nickName is left out of the log string.
        return "UserInfoModule{flag='" + flag + "'}";
    }
}
