package com.lordalia.stvgamesdk.plugin.net;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.ysdk.core.ApiContext;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 插件访问平台的接口。每个请求都是带 HEAD 头（设备与应用信息）的表单 POST，
 * 回复按 JsonCallback 解析：{status, code, message, data} 取 data，否则整个回复即为结果
 */
public class Api {

    /**
     * 回复为 String 时交出原文，其他类型按 JsonCallback 解析
     */
    public abstract static class ApiCallback<T> extends JsonCallback<T> {
        @Override
        @SuppressWarnings("unchecked")
        public T parseNetworkResponse(Response response, int id) throws Exception {
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            if (type == String.class) {
                return (T) response.body().string();
            }
            return super.parseNetworkResponse(response, id);
        }
    }

    /* ---------------- 启动 ---------------- */

    /**
     * 登记设备
     */
    public static void loadInitInfo(Context context, ApiCallback<String> callback) {
        Map<String, String> params = appParams(context);
        post(context, ApiConstant.URL_LOAD_INIT_INFO, params, callback);
    }

    /**
     * 取设备的初始化信息（游客账号、上次登录的账号能否直接登录）
     */
    public static void initInfo(Context context, ApiCallback<InitInfo> callback) {
        Map<String, String> params = appParams(context);
        params.put("userName", InitInfo.getUserName(context));
        params.put("userTk", InitInfo.getUserTk(context));
        post(context, ApiConstant.URL_INIT_INFO, params, callback);
    }

    /* ---------------- 账号 ---------------- */

    public static void logout(Context context, ApiCallback<String> callback) {
        Map<String, String> params = appParams(context);
        params.put("userName", InitInfo.getUserName(context));
        params.put("userTk", InitInfo.getUserTk(context));
        post(context, ApiConstant.URL_LOGOUT, params, callback);
    }

    public static void xyRegister(String appName, String account, String pwdMd5, String vMacNum, ApiCallback<?> callback) {
        Map<String, String> params = appParams(context());
        params.put("appName", appName);
        params.put("userName", account);
        params.put("password", pwdMd5);
        params.put("vMacNum", vMacNum);
        post(context(), ApiConstant.URL_XY_REGISTER, params, callback);
    }

    /**
     * 小y账号登录：回复为登录用户的初始化信息
     */
    public static void xyLogin(String account, String pwdMd5, ApiCallback<String> callback) {
        Map<String, String> params = appParams(context());
        params.put("userName", account);
        params.put("password", pwdMd5);
        post(context(), ApiConstant.URL_XY_LOGIN, params, callback);
    }

    public static void giftBag(String userName, String appId, ApiCallback<String> callback) {
        Map<String, String> params = appParams(context());
        params.put("userName", userName);
        params.put("appId", appId);
        post(context(), ApiConstant.URL_GIFT_BAG, params, callback);
    }

    public static void customList(String appId, ApiCallback<?> callback) {
        Map<String, String> params = appParams(context());
        params.put("appId", appId);
        post(context(), ApiConstant.URL_CUSTOM_LIST, params, callback);
    }

    public static void checkUserIDSubmit(String userName, ApiCallback<String> callback) {
        Map<String, String> params = appParams(context());
        params.put("userName", userName);
        post(context(), ApiConstant.URL_CHECK_USER_ID_SUBMIT, params, callback);
    }

    public static void getUserIdCard(String userTk, String userName, String name, String idCard, ApiCallback<String> callback) {
        Map<String, String> params = appParams(context());
        params.put("userTk", userTk);
        params.put("userName", userName);
        params.put("name", name);
        params.put("idCard", idCard);
        post(context(), ApiConstant.URL_USER_ID_CARD, params, callback);
    }

    public static void getUserInfo(String xyCloudUserName, JsonCallback<?> callback) {
        Map<String, String> params = appParams(context());
        params.put("xyCloudUserName", xyCloudUserName);
        post(context(), ApiConstant.URL_USER_INFO, params, callback);
    }

    public static void receiveGiftBag(String userName, String appId, ApiCallback<String> callback) {
        Map<String, String> params = appParams(context());
        params.put("userName", userName);
        params.put("appId", appId);
        post(context(), ApiConstant.URL_RECEIVE_GIFT_BAG, params, callback);
    }

    /**
     * 保存补全的用户信息（昵称）
     */
    public static void updateUserInfo(String xyCloudUserName, String nickName, JsonCallback<?> callback) {
        Map<String, String> params = appParams(context());
        params.put("xyCloudUserName", xyCloudUserName);
        params.put("nickName", nickName);
        post(context(), ApiConstant.URL_UPDATE_USER_INFO, params, callback);
    }

    /**
     * 绑定手机号（验证码已由短信服务校验）
     */
    public static void bindPhone(String xyCloudUserName, String phone, JsonCallback<?> callback) {
        Map<String, String> params = appParams(context());
        params.put("xyCloudUserName", xyCloudUserName);
        params.put("phone", phone);
        post(context(), ApiConstant.URL_BIND_PHONE, params, callback);
    }

    /**
     * 手机号、微信、扫码登录：way 为 phone（参数 phone）、wx（code）、qrTicket、qrState（ticket）、qrConfirm（ticket、userTk）
     */
    public static void signIn(String way, ApiCallback<?> callback, String... keyValues) {
        Map<String, String> params = appParams(context());
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        post(context(), ApiConstant.URL_SIGN_IN + way, params, callback);
    }

    /* ---------------- 用户中心 ---------------- */

    public static void ucGetUserInfo(Context context, JsonCallback<?> callback) {
        Map<String, String> params = appParams(context);
        params.put("userTk", InitInfo.getUserTk(context));
        post(context, ApiConstant.URL_UC_USER_INFO, params, callback);
    }

    public static void getQuestionInfo(String userTk, JsonCallback<?> callback) {
        Map<String, String> params = appParams(context());
        params.put("userTk", userTk);
        post(context(), ApiConstant.URL_QUESTION_INFO, params, callback);
    }

    /**
     * 领取已答问卷的奖励
     */
    public static void getQuestionGift(String userTk, String questionnaireId, JsonCallback<?> callback) {
        Map<String, String> params = appParams(context());
        params.put("userTk", userTk);
        params.put("sQuestionnaireId", questionnaireId);
        post(context(), ApiConstant.URL_QUESTION_GIFT, params, callback);
    }

    /**
     * 游戏礼包：id 为 null 时取礼包列表（已领的带兑换码），否则领取该礼包，回复带兑换码的礼包
     */
    public static void gameGiftPackage(Context context, String id, JsonCallback<?> callback) {
        Map<String, String> params = appParams(context);
        params.put("userTk", InitInfo.getUserTk(context));
        params.put("id", id);
        post(context, id == null ? ApiConstant.URL_GIFT_PACKAGE_LIST : ApiConstant.URL_GIFT_PACKAGE_TAKE, params, callback);
    }

    /**
     * 是否付过费：回复 "Y" 或 "N"
     */
    public static void verificationPayment(Context context, JsonCallback<String> callback) {
        Map<String, String> params = appParams(context);
        params.put("userTk", InitInfo.getUserTk(context));
        post(context, ApiConstant.URL_VERIFICATION_PAYMENT, params, callback);
    }

    /**
     * 用户的消息（福利、活动、公告）
     */
    public static void getMessages(Context context, JsonCallback<?> callback) {
        Map<String, String> params = appParams(context);
        params.put("userTk", InitInfo.getUserTk(context));
        post(context, ApiConstant.URL_UC_MESSAGES, params, callback);
    }

    public static void readMessage(Context context, String messageId, JsonCallback<?> callback) {
        Map<String, String> params = appParams(context);
        params.put("userTk", InitInfo.getUserTk(context));
        params.put("messageId", messageId);
        post(context, ApiConstant.URL_UC_READ_MESSAGE, params, callback);
    }

    /**
     * 买 y币或代金券的订单
     *
     * @param goodsType 1：y币，2：代金券
     * @param goodsId   y币的数量或代金券的 id
     */
    public static void createOrder(Context context, int goodsType, String goodsId, JsonCallback<?> callback) {
        Map<String, String> params = appParams(context);
        params.put("userTk", InitInfo.getUserTk(context));
        params.put("goodsType", String.valueOf(goodsType));
        params.put("goodsId", goodsId);
        post(context, ApiConstant.URL_UC_CREATE_ORDER, params, callback);
    }

    public static void getOrderStatus(Context context, String orderId, JsonCallback<?> callback) {
        Map<String, String> params = appParams(context);
        params.put("userTk", InitInfo.getUserTk(context));
        params.put("orderId", orderId);
        post(context, ApiConstant.URL_UC_ORDER_STATUS, params, callback);
    }

    /* ---------------- 积分 ---------------- */

    /**
     * @param page     页码
     * @param pageSize 每页条数
     */
    public static void getScoreDetail(String userTk, int page, int pageSize, JsonCallback<?> callback) {
        Map<String, String> params = appParams(context());
        params.put("userTk", userTk);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        post(context(), ApiConstant.URL_SCORE_DETAIL, params, callback);
    }

    /* ---------------- 优惠 ---------------- */

    public static void getDiscountInfo(Context context, String channel, String appId, String goodsAppId,
                                       String totalFee, String goodsType, JsonCallback<?> callback) {
        Map<String, String> params = appParams(context);
        params.put("channel", channel);
        params.put("appId", appId);
        params.put("goodsAppId", goodsAppId);
        params.put("totalFee", totalFee);
        params.put("goodsType", goodsType);
        params.put("userTk", InitInfo.getUserTk(context));
        post(context, ApiConstant.URL_DISCOUNT_INFO, params, callback);
    }

    public static void getCouponBeanList(Context context, String channel, String appId, int page, int pageSize,
                                         JsonCallback<?> callback) {
        Map<String, String> params = appParams(context);
        params.put("channel", channel);
        params.put("appId", appId);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("userTk", InitInfo.getUserTk(context));
        post(context, ApiConstant.URL_COUPON_LIST, params, callback);
    }

    public static void getMineCouponLists(Context context, int page, int pageSize, JsonCallback<?> callback) {
        Map<String, String> params = appParams(context);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("userTk", InitInfo.getUserTk(context));
        post(context, ApiConstant.URL_MINE_COUPON_LIST, params, callback);
    }

    /* ---------------- 公共 ---------------- */

    private static Context context() {
        return Launcher.getInstance() == null ? null : Launcher.getInstance().getContext();
    }

    /**
     * 每个请求都带的应用参数
     */
    private static Map<String, String> appParams(Context context) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("appName", Launcher.mAppName);
        params.put("channel", Launcher.mChannel);
        params.put("tvOrPhone", DensityUtil.isPhone(context) ? "Phone" : "TV");
        params.put("sdkVersion", String.valueOf(PluginConstants.SDK_VERSION_CODE));
        return params;
    }

    private static void post(Context context, String url, Map<String, String> params, JsonCallback<?> callback) {
        Map<String, String> form = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Map<String, String> headers = context == null ? null : ApiContext.getInstance(context).getHeaders();
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .params(form)
                .build()
                .execute(callback);
    }
}
