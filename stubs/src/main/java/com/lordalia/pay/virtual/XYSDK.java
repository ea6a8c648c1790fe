// Stand-in for the maker's channel SDK (com.lordalia.pay.virtual.XYSDK): channel sign-in and
// billing. No channel account or billing exists here: init succeeds, sign-in signs in the channel user
// named by the setting channel.user and fails without it (a test's own call may also report a
// signed-in user), a payment is never made ("not
// paid", code 11), the app uses no channel pay, and exit is reported as code 14. Every result
// reaches the listener on the main thread.
package com.lordalia.pay.virtual;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class XYSDK {
    private static final int CODE_INIT_SUCCESS = 1;
    private static final int CODE_LOGIN_SUCCESS = 4;
    private static final int CODE_LOGIN_FAIL = 5;
    private static final int CODE_LOGOUT_FAIL = 9;
    private static final int CODE_PAY_FAIL = 11;
    private static final int CODE_EXIT = 14;

    private static XYSDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IXYSDKListener listener;

    private XYSDK() {
    }

    public static synchronized XYSDK getInstance() {
        if (instance == null) {
            instance = new XYSDK();
        }
        return instance;
    }

    public void setSDKListener(IXYSDKListener listener) {
        this.listener = listener;
    }

    public void init(Activity activity) {
        report(new Result() {
            public void to(IXYSDKListener l) {
                l.onInitResult(CODE_INIT_SUCCESS, "init success");
            }
        });
    }

    public void login() {
        String user = System.getProperty("channel.user");
        if (user != null) {
            reportSignedIn(user);
            return;
        }
        report(new Result() {
            public void to(IXYSDKListener l) {
                l.onLoginResult(CODE_LOGIN_FAIL, "no channel account");
            }
        });
    }

    /** Reports the channel's user as signed in (code 4). */
    public void reportSignedIn(final String account) {
        report(new Result() {
            public void to(IXYSDKListener l) {
                l.onLoginResult(CODE_LOGIN_SUCCESS, "{\"account\":\"" + account + "\"}");
            }
        });
    }

    public void logout() {
        report(new Result() {
            public void to(IXYSDKListener l) {
                l.onLogout(CODE_LOGOUT_FAIL, "not logged in");
            }
        });
    }

    public void exit() {
        report(new Result() {
            public void to(IXYSDKListener l) {
                l.onLogout(CODE_EXIT, "exit");
            }
        });
    }

    public void pay(final PayParams params) {
        report(new Result() {
            public void to(IXYSDKListener l) {
                l.onPayResult(CODE_PAY_FAIL, "not paid: " + (params == null ? "" : params.getOrderId()));
            }
        });
    }

    /** Whether payments go through the channel's own billing: never here. */
    public boolean isUseChannelPay() {
        return false;
    }

    /** Whether the channel is a phone channel with its own billing: never here. */
    public boolean isPhoneChannel() {
        return false;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private interface Result {
        void to(IXYSDKListener l);
    }

    private void report(final Result result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IXYSDKListener l = listener;
                if (l != null) {
                    result.to(l);
                }
            }
        });
    }
}
