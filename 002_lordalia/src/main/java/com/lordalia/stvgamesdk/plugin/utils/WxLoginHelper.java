package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 手机端微信登录（或游客绑定微信）：向微信请求授权，收到微信回调后换取登录信息。
 * 登录信息保存在 initInfo，登录窗口显示时读取；asyncAccount 不为空时为游客绑定微信。
 */
public class WxLoginHelper {
    private static final String TAG = "WxLoginHelper";
    private static WxLoginHelper instance;
    private InitInfo initInfo;
    private AsyncAccount asyncAccount;

    public static synchronized WxLoginHelper getInstance() {
        if (instance == null) {
            instance = new WxLoginHelper();
        }
        return instance;
    }

    public InitInfo getInitInfo() {
        return initInfo;
    }

    public void setInitInfo(InitInfo initInfo) {
        this.initInfo = initInfo;
    }

    public void setAsyncAccount(AsyncAccount account) {
        this.asyncAccount = account;
    }

    public void resetAsyncAccount() {
        this.asyncAccount = null;
    }

    public boolean isWeChatInstalled(Context context) {
        // The installed check uses the app id from ApiConstant, not one passed by the caller.
        IWXAPI api = WXAPIFactory.createWXAPI(context, ApiConstant.getWeiChatAppId(context).getAppid(), false);
        return api.isWXAppInstalled();
    }

    public boolean regToWeichat(Context context, String appId) {
        return regToWeichat(context, appId, false);
    }

    /**
     * 注册到微信并发起授权请求；微信未安装或请求发不出去时返回 false
     */
    public boolean regToWeichat(Context context, String appId, boolean checkSignature) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, checkSignature);
        // When WeChat is missing the user is told, nothing is registered, and false is returned.
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(context, "请先安装微信");
            return false;
        }
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state is fixed when the request is sent, from whether a guest account was set at that
        // moment.
        req.state = asyncAccount == null ? "login" : "bind";
        return api.sendReq(req);
    }

    /**
     * 微信授权的回调（宿主的 WXEntryActivity 转来）
     */
    public void requsetWxLoginInfo(final Context context, BaseResp resp) {
        // Non-auth responses and any error code, such as a cancel or denial, end here after the
        // log.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            LOG.i(TAG, "微信授权未成功");
            return;
        }
        String code = ((SendAuth.Resp) resp).code;
        LOG.i(TAG, "微信授权成功 code:" + code + (asyncAccount == null ? " 登录" : " 绑定游客账号"));
        // For a guest binding nothing more happens; only the login path exchanges the code.
        if (asyncAccount != null) {
            return;
        }
        Api.signIn("wx", new Api.ApiCallback<InitInfo>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(context, "微信登录失败，请检查网络");
            }

            @Override
            public void onResponse(InitInfo info) {
                if (info == null || !"success".equals(info.getFlag())) {
                    ToastUtil.show(context, "微信登录失败");
                    return;
                }
                // 登录窗口收到广播后登录；窗口未显示时显示时读取
                setInitInfo(info);
                Intent intent = new Intent("com.lordalia.remote.wx.login.received");
                // setPackage limits delivery to receivers in this app's own package.
                intent.setPackage(context.getPackageName());
                intent.putExtra("wx_login_info", info);
                context.sendBroadcast(intent);
            }
        }, "code", code);
    }
}
