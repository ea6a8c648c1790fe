/*
 * Shows a dialog that lets a guest player either start binding through regToWeichat or keep
 * playing as a guest, and reports the choice through BindGuestToastInterface. The AsyncAccount
 * passed at construction is handed to WxLoginHelper only when the bind button is pressed. Besides
 * the per-button callbacks, the dismiss listener registered in initView calls onDismissListener on
 * each dismissal, so a button press that closes the dialog reaches the interface twice.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;

public class BindGuestToastWindow extends BaseDialog {

    private Button btn_bind_weichat;
    private Button btn_go_on_guest;
    /**
     * Not used for anything else here; it is set on WxLoginHelper right before registration
     * starts.
     */
    private AsyncAccount account;
    /**
     * May be null; every call through it is null-checked.
     */
    private BindGuestToastInterface bindGuestToastInterface;

    public BindGuestToastWindow(@NonNull Context context, AsyncAccount account, BindGuestToastInterface bindGuestToastInterface) {
        super(context);
        this.account = account;
        this.bindGuestToastInterface = bindGuestToastInterface;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_bind_guest_toast;
    }

    @Override
    public void initView(View rooView) {
        btn_bind_weichat = (Button) rooView.findViewById(R.id.btn_bind_weichat);
        btn_go_on_guest = (Button) rooView.findViewById(R.id.btn_go_on_guest);

        btn_bind_weichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account goes onto the shared helper first, so it is already in place when
                // regToWeichat runs.
                WxLoginHelper.getInstance().setAsyncAccount(account);
                UMEvent.onEvent(mContext, "ACC_PH_clickBindingWX");
                // The result of regToWeichat decides two things: the stored flag, and whether the
                // dialog closes.
                boolean canExit = WxLoginHelper.getInstance().regToWeichat(mContext, ApiConstant.getWeiChatAppId(mContext).getAppid(), false);
                // The saved value is the inverse of the result, so a true result stores false
                // under plugin_can_exit.
                PreferenceUitl.getInstance(mContext).saveBoolean("plugin_can_exit", !canExit);
                // When registration returns false, the dialog stays open and this button sends
                // nothing to the interface.
                if (canExit) {
                    dismiss();
                    if (bindGuestToastInterface != null) {
                        bindGuestToastInterface.onWeichatClickListener();
                    }
                }
            }
        });

        btn_go_on_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UMEvent.onEvent(mContext, "ACC_PH_clickGoonGuest");
                dismiss();
                if (bindGuestToastInterface != null) {
                    // Passes true to tell the caller that play continues as a guest.
                    bindGuestToastInterface.onGuestLoginComplete(true);
                }
            }
        });

        // Fires on any dismissal of this dialog, whether from either button or from Back.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bindGuestToastInterface != null) {
                    bindGuestToastInterface.onDismissListener();
                }
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back runs the base handling and also calls dismiss, which leads to onDismissListener.
        dismiss();
    }

    /**
     * Callbacks for the dialog's outcomes: guest continuation, a successful start of the bind
     * flow, and every dismissal.
     */
    public interface BindGuestToastInterface {
        void onGuestLoginComplete(boolean guest);

        void onWeichatClickListener();

        void onDismissListener();
    }
}
