package com.lordalia.stvgamesdk.plugin.constant;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.PayAppIdBean;
import com.lordalia.stvgamesdk.plugin.bean.PayWeiChatInfo;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.bean.SmsInfo;
import com.lordalia.ysdk.utils.ChannelUtils;

import java.util.Map;

/**
 * 插件的接口地址、应用参数与渠道常量。接口地址都建在宿主的平台地址上
 */
public class ApiConstant {
    /**
     * Every path below is appended to the host's base URL. Only URL_SIGN_IN ends with a slash, so
     * callers append the sign-in type straight after it.
     */
    public static final String BASE_URL = com.lordalia.ysdk.constant.ApiConstant.BASE_URL;

    /* 启动 */
    public static final String URL_LOAD_INIT_INFO = BASE_URL + "/plugin/loadInitInfo";
    public static final String URL_INIT_INFO = BASE_URL + "/plugin/initInfo";
    /* 账号 */
    public static final String URL_UPLOAD_THIRD_USER_INFO = BASE_URL + "/plugin/uploadThirdUserInfo";
    public static final String URL_LOGOUT = BASE_URL + "/plugin/logout";
    public static final String URL_XY_REGISTER = BASE_URL + "/plugin/register";
    public static final String URL_XY_LOGIN = BASE_URL + "/plugin/login";
    public static final String URL_GIFT_BAG = BASE_URL + "/plugin/giftBag";
    public static final String URL_CUSTOM_LIST = BASE_URL + "/plugin/customList";
    public static final String URL_CHECK_USER_ID_SUBMIT = BASE_URL + "/plugin/checkUserIdSubmit";
    public static final String URL_USER_ID_CARD = BASE_URL + "/plugin/userIdCard";
    public static final String URL_USER_INFO = BASE_URL + "/plugin/userInfo";
    public static final String URL_RECEIVE_GIFT_BAG = BASE_URL + "/plugin/receiveGiftBag";
    public static final String URL_UPDATE_USER_INFO = BASE_URL + "/plugin/updateUserInfo";
    public static final String URL_BIND_PHONE = BASE_URL + "/plugin/bindPhone";
    /* 手机号、微信、扫码登录 */
    public static final String URL_SIGN_IN = BASE_URL + "/plugin/signIn/";
    /* 用户中心 */
    public static final String URL_UC_USER_INFO = BASE_URL + "/uc/userInfo";
    public static final String URL_QUESTION_INFO = BASE_URL + "/uc/questionInfo";
    public static final String URL_VERIFICATION_PAYMENT = BASE_URL + "/uc/verificationPayment";
    public static final String URL_QUESTION_GIFT = BASE_URL + "/uc/questionGift";
    public static final String URL_GIFT_PACKAGE_LIST = BASE_URL + "/uc/giftPackage/list";
    public static final String URL_GIFT_PACKAGE_TAKE = BASE_URL + "/uc/giftPackage/take";
    public static final String URL_UC_MESSAGES = BASE_URL + "/uc/messages";
    public static final String URL_UC_READ_MESSAGE = BASE_URL + "/uc/readMessage";
    /* 钱包、代金券订单 */
    public static final String URL_UC_CREATE_ORDER = BASE_URL + "/uc/createOrder";
    public static final String URL_UC_ORDER_STATUS = BASE_URL + "/uc/orderStatus";
    /* 积分 */
    public static final String URL_SCORE_DETAIL = BASE_URL + "/score/detail";
    public static final String URL_SCORE_TASK = BASE_URL + "/score/task";
    public static final String URL_SCORE_TASK_DONE = BASE_URL + "/score/taskDone";
    public static final String URL_SCORE_TOTAL = BASE_URL + "/score/total";
    public static final String URL_EXCHANGE_LIST = BASE_URL + "/score/exchangeList";
    public static final String URL_EXCHANGE = BASE_URL + "/score/exchange";
    /* 优惠 */
    public static final String URL_DISCOUNT_INFO = BASE_URL + "/coupon/discountInfo";
    public static final String URL_COUPON_LIST = BASE_URL + "/coupon/list";
    public static final String URL_MINE_COUPON_LIST = BASE_URL + "/coupon/mine";
    /* 引导到手机（二维码） */
    public static final String URL_GUIDE_PHONE = BASE_URL + "/guide/phone";
    /* 支付结果通知 */
    private static final String URL_PAY_NOTIFY = BASE_URL + "/pay/notify";

    /* 渠道 */
    public static final String CHANNEL_LESHI = "leshi";
    public static final String CHANNEL_LERONG = "lerong";
    public static final String CHANNEL_XIAOMI = "xiaomi";
    public static final String CHANNEL_SHIBOYUN = "shiboyun";
    public static final String CHANNEL_SHIBOYUN_XIAOY = "shiboyunxiaoy";
    public static final String CHANNEL_YISHITENG = "yishiteng";

    /* 支付渠道号 */
    private static final String PAY_CHANNEL_WX_PHONE = "31";
    private static final String PAY_CHANNEL_QQ_PHONE = "61";

    /**
     * This app id gets a fixed platform name and the bundled move files. Every other app gets null
     * move files.
     */
    private static final int APP_ID_SHENDAO = 1039;

    /**
     * 应用在平台上的名称
     */
    public static String getAppName(Context context, int appId) {
        if (appId == APP_ID_SHENDAO) {
            return "shendao";
        }
        // Other apps use the last package segment: "com.example.game" gives "game". A package with
        // no dot is returned whole, because lastIndexOf gives -1 and -1 + 1 is 0.
        String pkg = context.getPackageName();
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    /**
     * 小手坐标文件（raw 资源），没有为本应用准备时返回 null
     */
    public static PluginMessage.MoveFile getMoveFile() {
        // Reads Launcher.mAppId rather than a parameter, so the result follows whatever id the
        // launcher holds at call time.
        if (Launcher.mAppId == APP_ID_SHENDAO) {
            return new PluginMessage.MoveFile(R.raw.shendao_forcemove, R.raw.shendao_shotcutinfo,
                    R.raw.filterpoint, R.raw.pagepool);
        }
        return null;
    }

    /**
     * 游戏商品的支付应用号与支付结果通知地址
     */
    public static PayAppIdBean getPayAppid(int appId) {
        // %08d pads with zeros to eight digits: 1039 gives "APP00001039". Longer ids are not cut.
        // The notify URL uses the bare id.
        return new PayAppIdBean(String.format("APP%08d", appId), URL_PAY_NOTIFY + "/" + appId);
    }

    /**
     * 短信验证码服务的参数，取自 AndroidManifest 的 meta-data
     */
    public static SmsInfo getSmsInfo(Context context) {
        // Missing keys become empty strings, so neither value is ever null.
        return new SmsInfo(metaData(context, "SMS_APPKEY"), metaData(context, "SMS_APPSECRET"));
    }

    /**
     * 微信登录的 appid
     */
    public static WeChatApp getWeiChatAppId(Context context) {
        // The host's WeChat app id is wrapped without any check.
        return new WeChatApp(com.lordalia.ysdk.constant.ApiConstant.getWeiChatAppId(context));
    }

    /**
     * 手机微信支付参数（meta-data WX_APPID、WX_PARTNER_ID、WX_API_KEY），缺少商户号或密钥时不支持，返回 null
     */
    public static PayWeiChatInfo getPayWeiChatInfo(Context context) {
        String partnerId = metaData(context, "WX_PARTNER_ID");
        String apiKey = metaData(context, "WX_API_KEY");
        // metaData never returns null, so length checks are enough here. The WeChat app id itself
        // is not checked.
        if (partnerId.length() == 0 || apiKey.length() == 0) {
            return null;
        }
        return new PayWeiChatInfo(getWeiChatAppId(context).getAppid(), partnerId, apiKey);
    }

    public static String getQQAppId(Context context) {
        return metaData(context, "QQ_APPID");
    }

    /**
     * QQ phone pay channel. The WeChat channel is only set through setPayChannel.
     */
    public static String getQQPayChannel() {
        return PAY_CHANNEL_QQ_PHONE;
    }

    /**
     * 手机微信支付的渠道号
     */
    public static void setPayChannel(Map<String, String> params) {
        // Overwrites any payChannel already in params. params must be a mutable map.
        params.put("payChannel", PAY_CHANNEL_WX_PHONE);
    }

    private static String metaData(Context context, String key) {
        // Non-text meta-data such as numbers is turned into text. An absent key gives "", so
        // callers test the length rather than null.
        Object value = ChannelUtils.getMetaData(context, key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Holds the WeChat app id exactly as the host returns it.
     */
    public static class WeChatApp {
        private final String appid;

        public WeChatApp(String appid) {
            this.appid = appid;
        }

        public String getAppid() {
            return appid;
        }
    }
}
