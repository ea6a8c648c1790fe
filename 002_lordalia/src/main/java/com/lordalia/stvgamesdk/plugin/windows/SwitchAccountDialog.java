/*
 * Shows a full-screen, non-cancelable "logging in as ..." notice with a spinner for three seconds,
 * then continues the login with the previous account unless the user pressed the switch button.
 * The dismiss listener decides the outcome. The isSwitchATClicked flag chooses between calling
 * Launcher.callNativeLogin with the stored InitInfo and doing nothing more, because the button has
 * already logged out and cleared the saved login. setInitInfo should be called before show, which
 * may read the user name from it and which starts the timed dismiss.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CircleLoadingView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class SwitchAccountDialog extends Dialog {
    private Context mContext;
    private TextView tv_current_account;
    private CircleLoadingView loading;
    private PercentRelativeLayout switch_account_root;
    private Button btn_switch;
    /**
     * Set only by the switch button, and read in the dismiss listener to skip the automatic login.
     */
    private boolean isSwitchATClicked = false;
    /**
     * 3 * 1000 = 3000 ms, how long the notice stays up before it dismisses itself.
     */
    private static final int DELAY_MILLIS = 3 * 1000;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private InitInfo initInfo;

    public SwitchAccountDialog(Context context) {
        super(context, R.style.plugin_login_dialog);
        mContext = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(false);
        this.getWindow().setWindowAnimations(-1);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);

        View view = View.inflate(mContext, R.layout.switch_account_dialog, null);
        setContentView(view);
        tv_current_account = (TextView) view.findViewById(R.id.tv_current_account);
        loading = (CircleLoadingView) view.findViewById(R.id.loading);
        switch_account_root = (PercentRelativeLayout) view.findViewById(R.id.switch_account_root);
        int size = DisplayHelper.getInstance(mContext).getSizeByMinWidth(24);
        switch_account_root.setBackgroundDrawable(SelectorUtil.getDrawable(size, Color.parseColor("#f2242537")));
        btn_switch = (Button) view.findViewById(R.id.btn_switch);
        btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before dismiss(), so the dismiss listener sees it and does
                // not log the old account back in.
                isSwitchATClicked = true;
                dismiss();
                //注销之前的账号，清除登录信息后打开登录框
                Launcher.userLogoutFromServer();
                Launcher.getInstance().getUserLogin().clearLoginInfo();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, whether from the timer or the button.
                loading.stop();
                if (!isSwitchATClicked) {//如果没有点击切换账号，则自动用老账号登录
                    // Without InitInfo, the automatic login is skipped without notice.
                    if (initInfo != null) {
                        Launcher.getInstance().callNativeLogin(initInfo.getUserType(), initInfo);
                    }
                }
                // Drops the pending timed dismiss, so a dismissal by the button is not followed by
                // another dismiss() call three seconds later.
                mHandler.removeCallbacksAndMessages(null);
            }
        });

    }

    public void setInitInfo(InitInfo initInfo) {
        this.initInfo = initInfo;
    }

    @Override
    public void show() {
        super.show();
        loading.start();
        // The saved auto-login name is preferred. Only when it is empty is the name taken from
        // initInfo, which must already be set at that point.
        String autoLoginNameBac = InitInfo.getAotuLoginname(mContext);
        LOG.e("SwitchAccountDialog", "show autoLoginNameBac:" + autoLoginNameBac);
        String showName = autoLoginNameBac;
        if (TextUtils.isEmpty(autoLoginNameBac)) {
            showName = initInfo.getXyCloudUserName();
        }
        tv_current_account.setText("账号 " + showName + " 登录中...");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, DELAY_MILLIS);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key's release returns false without reaching the superclass, so back never
        // closes this dialog.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_UP) {
            return false;    //切换账号弹窗禁止返回键关闭
        }
        return super.dispatchKeyEvent(event);
    }

}
