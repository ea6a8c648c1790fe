package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.BitmapUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import org.json.JSONObject;

/**
 * 微信扫码登录（电视或没装微信的手机）：显示登录二维码
 */
public class LoginByWeChatDialog extends BaseDialog {
    private static final String TAG = "LoginByWeChatDialog";
    private static final long POLL_MILLIS = 2000;
    private final LoginTvDialog.LoginCompleteListener completeListener;
    /**
     * Polls run on the main thread, and onStop can clear every pending one at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView ivQr;
    /**
     * 正在等待扫码确认的票据，关闭后为 null
     */
    private String ticket;

    public LoginByWeChatDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener completeListener) {
        super(context);
        this.completeListener = completeListener;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_by_wechat;
    }

    @Override
    public void initView(View rooView) {
        setTopBarTitle((ScoreTopBarLayout) rooView.findViewById(R.id.login_wechat_top_bar), "微信登录");
        ivQr = (ImageView) rooView.findViewById(R.id.iv_login_wx_qr);
    }

    /**
     * 显示时向平台取登录票据，显示其二维码并轮询扫码结果
     */
    @Override
    protected void onStart() {
        super.onStart();
        Api.signIn("qrTicket", new Api.ApiCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "取登录二维码失败:" + e);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A reply that arrives after the dialog closed is dropped, so no QR code is
                    // drawn and no poll starts.
                    if (isShowing() && "success".equals(json.optString("flag"))) {
                        // The QR code is drawn at the view's layout width, so the layout must give
                        // a fixed pixel width; MATCH_PARENT and WRAP_CONTENT are negative.
                        int size = ivQr.getLayoutParams().width;
                        ivQr.setImageBitmap(BitmapUtils.createQRCode(json.getString("qrUrl"), size, null, 1));
                        ticket = json.getString("ticket");
                        poll(ticket);
                    }
                } catch (Exception e) {
                    LOG.e(TAG, "登录二维码:" + e);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the ticket makes replies already in flight be ignored; removing callbacks stops
        // the next poll.
        ticket = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void poll(final String polled) {
        // The next poll is scheduled only after the previous reply, so at most one request is
        // open, each 2000 ms apart.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Api.signIn("qrState", new Api.ApiCallback<InitInfo>() {
                    @Override
                    public void onError(Exception e) {
                        // A network error counts as still waiting, so polling continues.
                        onResponse(null);
                    }

                    @Override
                    public void onResponse(InitInfo info) {
                        // Replies for an older or cancelled ticket are ignored.
                        if (!polled.equals(ticket)) {
                            return;
                        }
                        if (info != null && "success".equals(info.getFlag())) {
                            // Login way 1 for the scanned account.
                            Launcher.getInstance().callNativeLogin(1, info);
                            completeListener.onComplete();
                            dismiss();
                        } else if (info == null || "wait".equals(info.getFlag())) {
                            poll(polled);
                        }
                    }
                }, "ticket", polled);
            }
        }, POLL_MILLIS);
    }
}
