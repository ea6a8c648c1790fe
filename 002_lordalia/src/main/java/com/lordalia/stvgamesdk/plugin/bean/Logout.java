package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 注销的回复：flag 为 "success" 时成功，userName 为注销后设备的游客账号
 */
public class Logout {
    private String flag;
    private String userName;

    /**
     * Only "success" means the logout worked. Null or any other value is a failure.
     */
    public String getFlag() {
        return flag;
    }

    public String getUserName() {
        return userName;
    }
}
