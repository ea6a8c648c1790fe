/*
 * Collects device, screen, network and app-version details into a single HEAD request header for
 * API calls, held in one process-wide instance. ApiContextBuilder.build fetches that instance
 * through getInstance and overwrites its channel and version fields with setData. getHeaders then
 * rebuilds the header map from those fields, the screen metrics and the current network state.
 * Screen size and density are read lazily on first use and cached in fields that start at -1.
 */
package com.lordalia.ysdk.core;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.ysdk.utils.Encrypt;
import com.lordalia.ysdk.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiContext {

    /**
     * Copied unchanged into the auth_no entry of every HEAD value.
     */
    private static final String auth_no = "YOUR_AUTH_NO";
    /**
     * Owned by this instance and returned directly by getHeaders, so callers see the same map
     * object, refilled on each call.
     */
    private final Map<String, String> mHeaders;
    private final Context mContext;
    private String channel;
    private String versionName;
    private String versionCode;

    private static Object lock = new Object();
    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built instance to
     * another thread.
     */
    private static volatile ApiContext instance;
    private String sImei;
    private int sScreenWidth;
    private int sScreenHeight;

    /**
     * The -1 sentinels mark screen values as not yet read; the getters call initScreenPixels when
     * they still hold -1.
     */
    private ApiContext(Context context) {
        this.mHeaders = new HashMap<>();
        this.sScreenHeight = -1;
        this.sScreenWidth = -1;
        this.sDensity = -1.0F;
        this.mContext = context;
    }

    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static ApiContext getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ApiContext(context);
                }
            }
        }
        return instance;
    }

    /**
     * Re-run by every getHeaders call so the header reflects the current network type. The phone
     * model has its spaces replaced by underscores before it goes into the header.
     */
    private void initHeaders(Context context) {
        String phoneId = DeviceState.get(context).getPhoneId();
        String phoneModel = DeviceState.getPhoneModel().replaceAll(" ", "_");
        String[] networkDetailState = NetworkUtils.getNetworkDetailState(context);
        String netType = networkDetailState[0];
        String netExtra = networkDetailState[1];
        this.mHeaders.put("User-Agent", "User-Agent");
        String head = makeHeadValue(phoneId, phoneModel, "android", this.versionName, this.versionCode, netType, netExtra, this.channel);
        this.mHeaders.put("HEAD", filterHeadChar(head));
    }

    /**
     * Fills all three cached screen fields in one pass. Width is always taken as the
     * portrait-orientation width: in landscape, metrics of 1920x1080 give width 1080 and height
     * 1920. Any orientation other than portrait, including undefined, takes the swapped branch.
     */
    private void initScreenPixels() {
        Resources res = this.mContext.getResources();
        DisplayMetrics displaymetrics = res.getDisplayMetrics();
        this.sDensity = displaymetrics.density;
        // 获取当前屏幕方向,当为横屏时宽高取反
        int orientation = res.getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            this.sScreenHeight = displaymetrics.heightPixels;
            this.sScreenWidth = displaymetrics.widthPixels;
        } else { // 横屏
            this.sScreenWidth = displaymetrics.heightPixels;
            this.sScreenHeight = displaymetrics.widthPixels;
        }
    }

    /**
     * Reads the STV_CHANNEL manifest meta-data as a string first. If the string read gives "", it
     * retries as an int, and a missing int (-1) falls back to "guan". When the key is absent,
     * channel is left unchanged.
     */
    private void getStvChannel(Context context) throws Exception {
        PackageItemInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        if (applicationInfo.metaData.containsKey("STV_CHANNEL")) {
            this.channel = applicationInfo.metaData.getString("STV_CHANNEL", "");
            if (this.channel.equals("")) {
                this.channel = String.valueOf(applicationInfo.metaData.getInt("STV_CHANNEL", -1));
                if (this.channel.equals("-1")) {
                    this.channel = "guan";
                }
            }
        }
    }

    /**
     * Lazy getter: the first call triggers initScreenPixels, and later calls return the cached
     * value.
     */
    public int getScreenWidth() {
        if (this.sScreenWidth == -1) {
            initScreenPixels();
        }
        return this.sScreenWidth;
    }

    public int getScreenHeight() {
        if (this.sScreenHeight == -1) {
            initScreenPixels();
        }
        return this.sScreenHeight;
    }

    public float getScreenDensity() {
        if (this.sDensity == -1.0F) {
            initScreenPixels();
        }
        return this.sDensity;
    }

    public String getChannel() {
        return this.channel;
    }

    /**
     * Builds a "{key=value&...&}" string. The imei argument is MD5-hashed with Encrypt before it
     * is appended. The os argument is written as platform, while os itself is always the literal
     * "android". Screen size comes from the lazy getters, and a null versionName or versionCode is
     * appended as the text "null".
     */
    private String makeHeadValue(String imei, String phoneModel, String os, String versionName, String versionCode,
                                 String netType, String netExtra, String channel) {
        StringBuilder value = new StringBuilder("{");
        value.append("auth_no=");
        value.append(auth_no);
        value.append("&imei=");
        value.append(Encrypt.encryptToMD5(imei));
        value.append("&sw=");
        value.append(getScreenWidth());
        value.append("&sh=");
        value.append(getScreenHeight());
        value.append("&md=");
        value.append(phoneModel);
        value.append("&manufacturer=");
        value.append(Build.MANUFACTURER);
        value.append("&os=android");
        value.append("&platform=");
        value.append(os);
        value.append("&sdk=");
        value.append(Build.VERSION.SDK_INT);
        value.append("&netType=");
        value.append(netType);
        value.append("&netExtra=");
        value.append(netExtra);
        value.append("&ver=");
        value.append(versionName);
        value.append("&verInt=");
        value.append(versionCode);
        value.append("&channel=");
        value.append(channel);
        value.append("&appId=");
        value.append("&");
        value.append("}");
        return value.toString();
    }

    public String getImei() {
        return sImei;
    }

    private float sDensity;

    /**
     * A null or empty channel becomes "guan". Both version fields are replaced even when they are
     * null.
     */
    public void setData(String channel, String versionName, String versionCode) {
        if (channel != null && !channel.equals("")) {
            this.channel = channel;
        } else {
            this.channel = "guan";
        }
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    /**
     * Returns the map after rebuilding the HEAD entry. Calling setData (through the builder) first
     * ensures channel and versions are set.
     */
    public Map<String, String> getHeaders() {
        initHeaders(this.mContext);
        return this.mHeaders;
    }

    public String filterHeadChar(String str) {
        StringBuffer sb = new StringBuffer();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                sb.append("\\u" + String.format("%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Fluent setters collect values; nothing reaches the shared instance until build is called.
     */
    public static class ApiContextBuilder {
        private String channel;
        private String versionCode;
        private String versionName;
        private Context mContext;

        public ApiContextBuilder(Context context) {
            mContext = context;
        }

        public ApiContextBuilder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public ApiContextBuilder versionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public ApiContextBuilder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        /**
         * Each build writes its values into the single shared ApiContext, replacing whatever an
         * earlier build set.
         */
        public ApiContext build() {
            ApiContext apiContext = ApiContext.getInstance(mContext);
            apiContext.setData(channel, versionName, versionCode);
            return apiContext;
        }

    }
}
