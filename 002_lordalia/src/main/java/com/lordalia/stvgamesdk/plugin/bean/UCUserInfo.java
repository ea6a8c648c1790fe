/*
 * Holds the user's profile fields and caches the whole object as JSON in preferences under one
 * key. saveCache and getUcUserInfo are paired: a null user is stored as an empty string and read
 * back as null. The nickname getter rewrites one fixed brand substring when it reads.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * 用户详细信息工具类
 */

public class UCUserInfo {

    private String nickName;
    private String headPortrait;
    private double yCoin;
    private String realName;
    private String isSetPwd;
    private String identity;
    private String phone;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIsSetPwd() {
        return isSetPwd;
    }

    public void setIsSetPwd(String isSetPwd) {
        this.isSetPwd = isSetPwd;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The replacement happens on every read; the stored nickName and toString keep the original
     * text.
     */
    public String getNickName() {
        if (nickName != null && nickName.contains("小y游戏")){
            return nickName.replace("小y游戏","小y文娱");
        }else{
            return nickName;
        }
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public double getyCoin() {
        return yCoin;
    }

    public void setyCoin(double yCoin) {
        this.yCoin = yCoin;
    }

    @Override
    public String toString() {
        return "UCUserInfo{" +
                "nickName='" + nickName + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", yCoin=" + yCoin +
                ", realName='" + realName + '\'' +
                ", isSetPwd='" + isSetPwd + '\'' +
                ", identity='" + identity + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }

    /**
     * Single preference key shared by saveCache and getUcUserInfo.
     */
    public static final String CACHE_USER_INFO = "uc_cache_user_info";

    public static void saveCache(Context context, UCUserInfo userInfo) {
        // Passing null clears the cache by writing an empty string rather than removing the key.
        PreferenceUitl.getInstance(context).saveString(CACHE_USER_INFO, userInfo == null ? "" : GsonUtil.bean2Json(userInfo));
    }

    public static UCUserInfo getUcUserInfo(Context context) {
        String ucUserInfo = PreferenceUitl.getInstance(context).getString(CACHE_USER_INFO, "");
        // An empty or absent entry gives null without calling the parser, so callers must handle a
        // missing user.
        return TextUtils.isEmpty(ucUserInfo) ? null : GsonUtil.parseJsonToBean(ucUserInfo, UCUserInfo.class);
    }
}
