/*
 * Collects an account, a password and its confirmation, and after a network check passes them to
 * RegisterPresenter with a loading view shown. The presenter replies through registerSuccess,
 * which hands the credentials to an optional OnRegisterCompleted listener and closes the dialog,
 * or through registerFailed, which shows the reason and keeps the dialog open for another try. The
 * top-bar action, the login link and the back key all just dismiss.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.login.contract.RegisterContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.RegisterPresenter;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * The dialog is its own RegisterContract.View, so the presenter made in createPresenter reports
 * results back to this instance.
 */
public class RegisterDialog extends BaseMvpDialog<RegisterContract.View, RegisterPresenter> implements RegisterContract.View, View.OnClickListener {
    private EditText etYAccountNumber;
    private EditText etYAccountPassword;
    private EditText etYAccountPasswordAgain;
    /**
     * Optional and set through setRegisterCompleted. When it is null, a successful registration
     * only shows a toast and closes.
     */
    private OnRegisterCompleted registerCompleted;


    public RegisterDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_register_y_account;
    }

    @Override
    public void initView(View view) {
        etYAccountNumber = view.findViewById(R.id.et_register_y_account);
        etYAccountPassword = view.findViewById(R.id.et_register_y_account_password);
        etYAccountPasswordAgain = view.findViewById(R.id.et_register_y_account_password_again);
        Button btnRegister = view.findViewById(R.id.btu_register_y_account);
        TextView tvAccountLogin = view.findViewById(R.id.tv_y_account_login);
        tvAccountLogin.setOnClickListener(this);
        ScoreTopBarLayout topBar = view.findViewById(R.id.tv_register_y_account_tips);
        // The top bar gets an empty title; its action closes the dialog.
        topBar.setTitleAndAction("",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterDialog.this.dismiss();
            }
        });
        btnRegister.setOnClickListener(this);
        etYAccountNumber.requestFocus();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btu_register_y_account:
                doRegister();
                break;
            case R.id.tv_y_account_login:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The only check here is the network. The three trimmed strings go to the presenter unchanged.
     * The loading view is hidden only in registerSuccess or registerFailed, so the presenter must
     * call one of them.
     */
    private void doRegister() {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }
        String account = etYAccountNumber.getText().toString().trim();
        String pwd = etYAccountPassword.getText().toString().trim();
        String passwordAgain = etYAccountPasswordAgain.getText().toString().trim();
        showLoadingView();
        presenter.register(account, pwd, passwordAgain);
    }


    @Override
    public void registerSuccess(String account, String password) {
        if (registerCompleted != null) {
            registerCompleted.onRegisterCompleted(account, password);
        }
        hideLoadingView();
        ToastUtil.show(mContext, "注册成功");
        dismiss();
    }

    @Override
    public void registerFailed(String reason) {
        ToastUtil.show(mContext, reason);
        hideLoadingView();
    }

    void setRegisterCompleted(OnRegisterCompleted registerCompleted) {
        this.registerCompleted = registerCompleted;
    }

    public interface OnRegisterCompleted {
        void onRegisterCompleted(String yAccountNumber, String yAccountPassword);
    }
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean handled;
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
            dismiss();
            handled = true;
        }else{
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
