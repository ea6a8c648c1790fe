/*
 * Prompts the player to bind a phone, with a checkbox that stores whether the prompt should keep
 * appearing and two buttons that route onward. The type given at construction sets skip. That flag
 * controls both the label of the continue button and whether pressing it opens
 * CompleteUserInfoDialog before this dialog closes. The bind button opens UserReBindDialog
 * instead, and Back simply dismisses.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.v.dialog.CompleteUserInfoDialog;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

/**
 * describe:绑定手机提示弹窗
 */
public class BindPhoneTipsDialog extends BaseDialog implements View.OnClickListener {

    /**
     * True only when type is exactly "0"; null or any other value leaves it false.
     */
    boolean skip;

    public BindPhoneTipsDialog(@NonNull Context context, String type) {
        super(context);
        skip = "0".equals(type);
        System.out.println("skip 0 = " + skip);
    }

    @Override
    public int getLayout() {

        return R.layout.bind_phone_tips;
    }

    @Override
    public void initView(View rooView) {
        System.out.println("skip 1 = " + skip);
        final Button btuContinues = (Button) rooView.findViewById(R.id.btu_continues);
        btuContinues.setOnClickListener(this);
        Button btuBind = (Button) rooView.findViewById(R.id.btu_bind);
        // Focus starts on the bind button, so key navigation begins there.
        btuBind.requestFocus();
        btuBind.setOnClickListener(this);
        CheckBox cbTips = (CheckBox) rooView.findViewById(R.id.cb_tips);
        PercentRelativeLayout layout = (PercentRelativeLayout) rooView.findViewById(R.id.rl_root);
        setLayoutShape(layout, 12, "#FF3A3C59");
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.bind_phone_tips_selector);
        // setCompoundDrawables draws with the drawable's own bounds rather than its intrinsic
        // size, so a 35 by 35 box has to be set first or the icon would not show at a usable size.
        drawable.setBounds(0, 0, 35, 35);
        cbTips.setCompoundDrawables(drawable, null, null, null);
        cbTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored value is the inverse of the box: checking it saves false under
                // tips_bind_phone, and unchecking saves true.
                if (isChecked) {
                    PreferenceUitl.getInstance(mContext).saveBoolean("tips_bind_phone", false);

                } else {
                    PreferenceUitl.getInstance(mContext).saveBoolean("tips_bind_phone", true);
                }
            }
        });
        // The label is set at show time to match what onClick will do: skip true gives "继续游戏",
        // otherwise "完善信息".
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                System.out.println("skip 2 = " + skip);
                if (skip) {
                    btuContinues.setText("继续游戏");
                } else {
                    btuContinues.setText("完善信息");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key-down and only dismisses; other keys fall through to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btu_continues) {
            // When skip is false, the continue button first opens CompleteUserInfoDialog, built
            // with 1; in both cases this dialog then closes.
            if (!skip) {
                CompleteUserInfoDialog userInfoDialog = new CompleteUserInfoDialog(mContext, 1);
                userInfoDialog.show();
            }

            dismiss();
        } else if (v.getId() == R.id.btu_bind) {
            // The rebinding dialog is shown before this one dismisses.
            new UserReBindDialog(mContext).show();
            dismiss();
        }
    }
}
