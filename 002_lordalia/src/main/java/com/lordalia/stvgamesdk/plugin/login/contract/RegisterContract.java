package com.lordalia.stvgamesdk.plugin.login.contract;

/**
 * 注册小y账号
 */
public interface RegisterContract {

    interface View {
        /**
         * Success carries the account and password so the caller can prefill a login form.
         */
        void registerSuccess(String account, String password);

        void registerFailed(String reason);
    }

    interface Presenter {
        void register(String account, String pwd, String rpwd);
    }
}
