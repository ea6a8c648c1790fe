/*
 * Validates registration input in a fixed order, stops at the first rule that fails and reports it
 * to the view. Only input that passes every rule reaches the server. The server receives the MD5
 * of the password, the app name and the init info's getVMacNum value as a string. The server's
 * flag string is then mapped to success or to a message, and both outcomes return through the
 * view's registerSuccess or registerFailed.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.login.contract.RegisterContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;

public class RegisterPresenter extends BasePresenter<RegisterContract.View>
        implements RegisterContract.Presenter {

    private final Context mContext;

    public RegisterPresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
        mContext = mvpDialog.getContext();
    }

    @Override
    public void register(final String account, final String pwd, String rpwd) {

        if (TextUtils.isEmpty(account)) {
            getView().registerFailed("账号不能为空");
        } else if (TextUtils.isEmpty(pwd) && TextUtils.isEmpty(rpwd)) {
            getView().registerFailed("密码不能为空");
        } else if (!Util.isAccountLegal(account)) {
            getView().registerFailed(" 请输入6-20位数字或字母");
        } else if (!Util.isPWDLegal(pwd) && !Util.isPWDLegal(rpwd)) {
            getView().registerFailed(" 请输入6-16位数字或字母");
        } else if (!rpwd.equals(pwd)) {
            getView().registerFailed("两次密码不一致，请重新输入");
        } else {
            // The server gets only the MD5 of pwd, while the plain pwd stays in the closure for
            // registerSuccess.
            String pwdmd5 = Util.md5(pwd);
            InitInfo initInfo = Launcher.getInstance().getInitInfo();
            // Appending "" turns the getVMacNum value into a string whatever its type.
            Api.xyRegister(Launcher.mAppName, account,
                    pwdmd5, initInfo.getVMacNum() + "", new Api.ApiCallback<BaseResult>() {
                        @Override
                        public void onError(Exception e) {
                            getView().registerFailed(e.getMessage());
                            e.printStackTrace();
                            ToastUtil.show(mContext, "未知错误");
                        }

                        @Override
                        public void onResponse(BaseResult response) {
                            // A missing flag is handled as a failure before the switch, because
                            // switching on a null String throws NullPointerException.
                            if (response.getFlag() == null) {
                                getView().registerFailed("注册失败");
                                return;
                            }
                            // Only "success" registers the account. 1004 and 1007 mean the account
                            // already exists; 1001, 1005 and 1008 each have their own message;
                            // 1006, 1009 and any unknown flag share the generic failure text.
                            switch (response.getFlag()) {
                                case "success":
                                    getView().registerSuccess(account, pwd);
                                    break;
                                case "1007":
                                case "1004":
                                    getView().registerFailed("账号已存在，请重新输入");
                                    break;
                                case "1006":
                                case "1009":
                                    getView().registerFailed("注册失败");
                                    break;
                                case "1001":
                                    getView().registerFailed("参数错误");
                                    break;
                                case "1008":
                                    getView().registerFailed("未知错误");
                                    break;
                                case "1005":
                                    getView().registerFailed("应用名称错误");
                                    break;
                                default:
                                    getView().registerFailed("注册失败");
                                    break;
                            }
                        }
                    });
        }
    }
}
