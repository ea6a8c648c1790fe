package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 登录选择框上的一个按钮。loginType：0 小y账号，1 微信，2 手机号，3 三方（渠道）账号，4 游客
 */
public class LoginBtnItem {
    private int loginType;

    /**
     * loginType is fixed here. LoginInfo.isThirdLogin treats 3 as third-party.
     */
    public LoginBtnItem(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }
}
