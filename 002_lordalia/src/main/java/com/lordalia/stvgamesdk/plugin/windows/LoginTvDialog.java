package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;

/**
 * 电视上的登录框：微信扫码、手机号、小y账号三种登录方式。
 * type 1：启动时建好的登录框，返回键交给游戏（callback）；type 0：游戏要求绑定登录时临时打开，返回键关闭。
 */
public class LoginTvDialog extends BaseDialog implements View.OnClickListener {
    private final TvDialogCallback callback;
    /**
     * Only 1 hands the back key to the callback; any other value, or a null callback, makes back
     * close the dialog.
     */
    private final int type;

    public LoginTvDialog(@NonNull Context context, TvDialogCallback callback, int type) {
        super(context);
        this.callback = callback;
        this.type = type;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_tv_dialog;
    }

    @Override
    public void initView(View rooView) {
        LoginItemView loginWeichat = (LoginItemView) rooView.findViewById(R.id.login_weichat);
        LoginItemView loginPhone = (LoginItemView) rooView.findViewById(R.id.login_phone);
        LoginItemView loginAccount = (LoginItemView) rooView.findViewById(R.id.login_account);
        loginWeichat.setIcon(R.drawable.icon_ph_weichat);
        loginWeichat.setTitle("微信登录");
        loginPhone.setIcon(R.drawable.icon_ph_phone);
        loginPhone.setTitle("手机号登录");
        loginAccount.setIcon(R.drawable.icon_ph_account);
        loginAccount.setTitle("小y登录");
        loginWeichat.setOnClickListener(this);
        loginPhone.setOnClickListener(this);
        loginAccount.setOnClickListener(this);
        // Focus starts on WeChat login.
        loginWeichat.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // This dialog stays open under the chosen login dialog and closes only when that one
        // reports completion.
        LoginCompleteListener listener = new LoginCompleteListener() {
            @Override
            public void onComplete() {
                dismiss();
            }
        };
        switch (v.getId()) {
            case R.id.login_weichat:
                new LoginByWeChatDialog(mContext, listener).show();
                break;
            case R.id.login_phone:
                new LoginByPhoneDialog(mContext, listener).show();
                break;
            case R.id.login_account:
                new LoginByAccountDialog(mContext, listener).show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Back is always consumed here, so the base dialog never handles it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // In type 1 the callback gets both the down and the up event.
            if (type == 1 && callback != null) {
                callback.onDispatchKeyEvent(event.getKeyCode(), event);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 登录框不处理的按键交还给游戏
     */
    public interface TvDialogCallback {
        void onDispatchKeyEvent(int keyCode, KeyEvent event);
    }

    /**
     * 某种登录方式完成后通知登录框关闭
     */
    public interface LoginCompleteListener {
        void onComplete();
    }

    /**
     * 统计用的登录方式
     */
    public enum LoginType {
        Guest, WeiXin, SMS, Synch, Other
    }
}
