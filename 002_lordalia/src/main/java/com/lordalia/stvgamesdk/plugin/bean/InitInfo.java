package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * 设备的初始化信息（平台 initInfo 的回复，也是登录结果），以及本地记住的账号信息
 */
public class InitInfo implements Parcelable {
    /**
     * One preference file holds every locally kept account value. Renaming it or its keys forgets
     * saved accounts.
     */
    private static final String PREFERENCE_NAME = "stvgamesdk_init_info";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_USER_TK = "userTk";
    private static final String KEY_XY_CLOUD_USERNAME = "xyCloudUserName";
    private static final String KEY_AUTO_LOGIN_NAME = "autoLoginName";

    /* 本次登录时账号是否绑定过手机 */
    private static int bindFlagWhenLogin;

    private String flag;
    private String userName;
    private String accessToken;
    private String userNickName;
    private String xyCloudUserName;
    private String userTk;
    private int userType;
    private int fastLogin;
    private String isAutoLogin;
    private int thirdUserFlag;
    private int vMacNum;
    private int uuidInt;
    private int freezeFlag;
    private String refreezeReason;

    public InitInfo() {
    }

    /**
     * The read order must mirror writeToParcel field for field. Strings and ints alternate, so a
     * swap shifts every later field.
     */
    protected InitInfo(Parcel in) {
        flag = in.readString();
        userName = in.readString();
        accessToken = in.readString();
        userNickName = in.readString();
        xyCloudUserName = in.readString();
        userTk = in.readString();
        userType = in.readInt();
        fastLogin = in.readInt();
        isAutoLogin = in.readString();
        thirdUserFlag = in.readInt();
        vMacNum = in.readInt();
        uuidInt = in.readInt();
        freezeFlag = in.readInt();
        refreezeReason = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flag);
        dest.writeString(userName);
        dest.writeString(accessToken);
        dest.writeString(userNickName);
        dest.writeString(xyCloudUserName);
        dest.writeString(userTk);
        dest.writeInt(userType);
        dest.writeInt(fastLogin);
        dest.writeString(isAutoLogin);
        dest.writeInt(thirdUserFlag);
        dest.writeInt(vMacNum);
        dest.writeInt(uuidInt);
        dest.writeInt(freezeFlag);
        dest.writeString(refreezeReason);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this field to be named CREATOR.
     */
    public static final Creator<InitInfo> CREATOR = new Creator<InitInfo>() {
        @Override
        public InitInfo createFromParcel(Parcel in) {
            return new InitInfo(in);
        }

        @Override
        public InitInfo[] newArray(int size) {
            return new InitInfo[size];
        }
    };

    /**
     * ScannerActivity treats only "success" as a successful reply.
     */
    public String getFlag() {
        return flag;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getXyCloudUserName() {
        return xyCloudUserName;
    }

    public void setXyCloudUserName(String xyCloudUserName) {
        this.xyCloudUserName = xyCloudUserName;
    }

    public String getUserTk() {
        return userTk;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getFastLogin() {
        return fastLogin;
    }

    public String getIsAutoLogin() {
        return isAutoLogin;
    }

    public int getThirdUserFlag() {
        return thirdUserFlag;
    }

    public int getVMacNum() {
        return vMacNum;
    }

    public int getUuidInt() {
        return uuidInt;
    }

    public int getFreezeFlag() {
        return freezeFlag;
    }

    public void setFreezeFlag(int freezeFlag) {
        this.freezeFlag = freezeFlag;
    }

    public String getRefreezeReason() {
        return refreezeReason;
    }

    public void setRefreezeReason(String refreezeReason) {
        this.refreezeReason = refreezeReason;
    }

    /* ---------------- 本地记住的账号 ---------------- */

    public static void setBindFlagWhenLogin(int bindFlag) {
        bindFlagWhenLogin = bindFlag;
    }

    public static void saveUserName(Context context, String userName) {
        save(context, KEY_USER_NAME, userName);
    }

    /**
     * Returns "" rather than null when nothing is stored or no context is available.
     */
    public static String getUserName(Context context) {
        return get(context, KEY_USER_NAME);
    }

    public static void deleteUserName(Context context) {
        // Writes "", so a deleted name cannot be told apart from one never saved.
        save(context, KEY_USER_NAME, "");
    }

    public static void saveUserTk(Context context, String userTk) {
        save(context, KEY_USER_TK, userTk);
    }

    public static String getUserTk(Context context) {
        return get(context, KEY_USER_TK);
    }

    /**
     * True only when a non-empty token is stored.
     */
    public static boolean isHasTk(Context context) {
        return !TextUtils.isEmpty(getUserTk(context));
    }

    public static void saveXyCloudUsername(Context context, String xyCloudUserName) {
        save(context, KEY_XY_CLOUD_USERNAME, xyCloudUserName);
    }

    public static String getXyCloudUsername(Context context) {
        return get(context, KEY_XY_CLOUD_USERNAME);
    }

    public static void saveAotuLoginname(Context context, String name) {
        save(context, KEY_AUTO_LOGIN_NAME, name);
    }

    public static String getAotuLoginname(Context context) {
        return get(context, KEY_AUTO_LOGIN_NAME);
    }

    /**
     * context 为 null 时用插件的 Application
     */
    private static SharedPreferences preferences(Context context) {
        // Falls back to the plugin Application, so the static helpers work without a context. If
        // that is null too, saves are dropped and reads give "".
        Context c = context != null ? context : BaseApplication.getApplication();
        return c == null ? null : c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static void save(Context context, String key, String value) {
        SharedPreferences sp = preferences(context);
        if (sp != null) {
            // Null is stored as "", so get never returns null. apply() writes to disk in the
            // background, but the new value is readable at once.
            sp.edit().putString(key, value == null ? "" : value).apply();
        }
    }

    private static String get(Context context, String key) {
        SharedPreferences sp = preferences(context);
        return sp == null ? "" : sp.getString(key, "");
    }
}
