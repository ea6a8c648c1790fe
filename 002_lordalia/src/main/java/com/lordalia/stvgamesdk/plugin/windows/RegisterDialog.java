/*
 * Shows a registration form with account and password boxes, checks the input locally and sends it
 * to the server through Api.xyRegister. The OK button runs doRegister. It needs a network
 * connection, then validates the input, then hashes the password with MD5 and sends it with the
 * app name and the VMacNum from Launcher's InitInfo. A loading view covers the request and is
 * hidden in either callback. On the flag "success" the account and hashed password go to the
 * RegisterListener and the dialog closes; other known flags only show a toast.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

/**
 * 注册弹窗
 */

public class RegisterDialog extends BaseDialog {
    private static final String TAG = "RegisterDialog";
    public static final String TAG_EDIT_TEXT = "tag_edit";
    private EditText et_account, et_pwd;
    private Button bt_ok;
    private Button ib_close;
    private PercentRelativeLayout rl_root;
    /**
     * A single instance is attached to both input boxes; it styles them on focus changes.
     */
    private MyOnFouceListener myFocusListener;
    /**
     * Receives the account and MD5 password after a successful registration; doRegister calls it
     * directly, so it must be set before the server can answer "success".
     */
    private RegisterListener registerListener;
    private EditText mCurrentFocus;

    public RegisterDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_register_dialog;
    }

    @Override
    public void initView(View rooView) {
        myFocusListener = new MyOnFouceListener();
        rl_root = (PercentRelativeLayout) rooView.findViewById(R.id.rl_root);
        et_account = (EditText) rooView.findViewById(R.id.et_account);
        et_pwd = (EditText) rooView.findViewById(R.id.et_pwd);
        bt_ok = (Button) rooView.findViewById(R.id.btn_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRegister();
            }
        });
        et_account.setTag(TAG_EDIT_TEXT);
        et_pwd.setTag(TAG_EDIT_TEXT);

        et_account.setOnFocusChangeListener(myFocusListener);
        et_pwd.setOnFocusChangeListener(myFocusListener);

        // The corner radius is one percent of the first entry of baseRealScreenSize, truncated:
        // 1920 gives 19.2, stored as 19. The panel and both input boxes use the same radius.
        int radii = (int) (0.01f * baseRealScreenSize[0]);
        //背景
        rl_root.setBackgroundDrawable(SelectorUtil.getDrawable(radii, Color.parseColor("#e6282834"), 1, Color.parseColor("#58585b")));
        //输入框背景
        et_account.setBackgroundDrawable(SelectorUtil.getDrawable(radii, Color.parseColor("#3358585b"), 1, Color.parseColor("#33ffffff")));
        et_pwd.setBackgroundDrawable(SelectorUtil.getDrawable(radii, Color.parseColor("#3358585b"), 1, Color.parseColor("#33ffffff")));

        ib_close = (Button) rooView.findViewById(R.id.ib_close);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Close button visibility is decided each time the dialog is shown: visible on phones,
        // INVISIBLE elsewhere, which hides it but keeps its layout space.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (DensityUtil.isPhone(mContext)) {
                    ib_close.setVisibility(View.VISIBLE);
                } else {
                    ib_close.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: network,
     * empty account, empty password, account format, password format. A request is sent only when
     * all of them pass.
     */
    private void doRegister() {
        if (NetWorkUtil.isNetworkConnected(mContext)) {

            // Both fields are trimmed, so input made only of spaces counts as empty.
            final String account = et_account.getText().toString().trim();
            final String pwd = et_pwd.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.show(mContext, "账号不能为空");
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtil.show(mContext, "密码不能为空");
            } else if (!Util.isAccountLegal(account)) {
                ToastUtil.show(mContext, " 请输入6-20位数字或字母");
            } else if (!Util.isPWDLegal(pwd)) {
                ToastUtil.show(mContext, " 请输入6-16位数字或字母");
            } else {
                showLoadingView();
                // Only the MD5 of the password is sent, and the listener receives that same hash
                // on success.
                final String pwdmd5 = Util.md5(pwd);
                final InitInfo initInfo = Launcher.getInstance().getInitInfo();
                // VMacNum is joined with an empty string so it is sent as text.
                Api.xyRegister(Launcher.mAppName, account, pwdmd5, initInfo.getVMacNum() + "", new Api.ApiCallback<BaseResult>() {
                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        hideLoadingView();
                        ToastUtil.show(mContext, "未知错误");
                    }

                    @Override
                    public void onResponse(BaseResult response) {
                        hideLoadingView();
                        // A null flag, or any flag not listed below, shows nothing and leaves the
                        // dialog open. Some codes share a message: "1004" and "1007" both report
                        // an existing account.
                        if (response.getFlag() != null) {
                            switch (response.getFlag()) {
                                case "1001":
                                    ToastUtil.show(mContext, "参数错误");
                                    break;
                                case "1004":
                                case "1007":
                                    ToastUtil.show(mContext, "账号已存在，请重新输入");
                                    break;
                                case "1005":
                                    ToastUtil.show(mContext, "应用名称错误");
                                    break;
                                case "1006":
                                case "1009":
                                    ToastUtil.show(mContext, "注册失败");
                                    break;
                                case "1008":
                                    ToastUtil.show(mContext, "未知错误");
                                    break;
                                case "success":
                                    ToastUtil.show(mContext, "注册成功");
                                    // The listener is called before dismiss, so the caller gets
                                    // the credentials before the dialog closes.
                                    registerListener.onRegisterCompeled(account, pwdmd5);
                                    dismiss();
                                    break;
                            }
                        }
                    }
                });
            }
        } else {
            ToastUtil.show(mContext, "网络异常,请检查网络");
        }
    }


    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }


    /**
     * Pressing back dismisses the dialog, and the event is still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public RegisterListener getRegisterListener() {
        return registerListener;
    }

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    public interface RegisterListener {
        void onRegisterCompeled(String account, String pwdMd5);
    }
    /**
     * Calls setEditViewStyle with the new focus state only for the account and password boxes, and
     * only on non-phone devices. On phones, focus changes leave the style unchanged.
     */
    class MyOnFouceListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!DensityUtil.isPhone(mContext)) {
                EditText editText = null;
                if (v instanceof EditText) {
                    editText = (EditText) v;
                }
                if (editText != null) {
                    switch (v.getId()) {
                        case R.id.et_account:
                        case R.id.et_pwd:
                            setEditViewStyle(editText, hasFocus);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
