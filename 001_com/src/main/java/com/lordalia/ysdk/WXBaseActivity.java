/*
 * Receives the WeChat authorization result, passes it on, then closes itself. onCreate builds the
 * IWXAPI and hands it the launching intent, and onNewIntent reuses it for later intents; in both
 * cases handleIntent calls back onResp with this activity as handler. On success the response goes
 * to SdkHelper when SDKCore.pluginInterface is set, otherwise the authorization code goes to the
 * static WXLoginLisntener. On cancel, denial or any other error a toast is shown and the listener
 * gets false with "-1".
 */
package com.lordalia.ysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lordalia.ysdk.business.SdkHelper;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.core.SDKCore;
import com.lordalia.ysdk.utils.LOG;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXBaseActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private BaseResp resp = null;
    /**
     * Static, so code that starts the login can register it without a reference to this activity;
     * a later call to setWXLoginLisntener replaces the earlier listener.
     */
    private static WXLoginLisntener mWxLoginLsn;

    public static void setWXLoginLisntener(WXLoginLisntener lsn) {
        mWxLoginLsn = lsn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from ApiConstant for this context; api stays null until this line, and
        // onNewIntent relies on it being set here.
        api = WXAPIFactory.createWXAPI(this, ApiConstant.getWeiChatAppId(this), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The error codes handled are ERR_OK, ERR_USER_CANCEL and ERR_AUTH_DENIED; any other code
        // falls to the default branch.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                LOG.i("SDKCore.requsetWxLoginInfo", "requsetWxLoginInfo11");
                if (SDKCore.pluginInterface != null) {
                    SdkHelper.requsetWxLoginInfo(this, resp);
                    LOG.i("SDKCore.requsetWxLoginInfo", "requsetWxLoginInfo22");
                } else {
                    // The cast to SendAuth.Resp is needed to read the authorization code; with no
                    // listener registered, the code is dropped.
                    String code = ((SendAuth.Resp) resp).code;
                    if (mWxLoginLsn != null) {
                        mWxLoginLsn.onWxLoginCompleted(true, code);
                    }
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //取消授权
                Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show();
                if (mWxLoginLsn != null) {
                    mWxLoginLsn.onWxLoginCompleted(false, "-1");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED: //"授权失败"
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                if (mWxLoginLsn != null) {
                    mWxLoginLsn.onWxLoginCompleted(false, "-1");
                }
                finish();
                break;
            default:
                Toast.makeText(this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                if (mWxLoginLsn != null) {
                    mWxLoginLsn.onWxLoginCompleted(false, "-1");
                }
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before it is handed to the API.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    public interface WXLoginLisntener {
        void onWxLoginCompleted(boolean loginSuccess, String result);
    }
}
