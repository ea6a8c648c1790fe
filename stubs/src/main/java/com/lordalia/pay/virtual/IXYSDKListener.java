// Stand-in for the maker's channel SDK (com.lordalia.pay.virtual): the callbacks through which
// XYSDK reports init, sign-in, account switch, payment and logout/exit results.
package com.lordalia.pay.virtual;

public interface IXYSDKListener {
    void onInitResult(int resultCode, String resultMsg);

    void onLoginResult(int resultCode, String resultMsg);

    void onSwitchAccount(int resultCode, String resultMsg);

    void onPayResult(int resultCode, String resultMsg);

    void onLogout(int resultCode, String resultMsg);
}
