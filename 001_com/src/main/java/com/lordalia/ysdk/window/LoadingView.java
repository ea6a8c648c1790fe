/*
 * Shows a full-screen, transparent, non-cancelable dialog holding a loading image whose frame
 * animation runs only while the dialog is on screen. The constructor sets up the window and view;
 * the show listener starts the animation and the dismiss listener stops it, both skipping it when
 * the drawable is not animated.
 */
package com.lordalia.ysdk.window;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lordalia.ysdk.R;

public class LoadingView extends Dialog {
    private Context mContext;
    private AnimationDrawable animDrawable;

    public LoadingView(Context context) {
        super(context, R.style.plugin_login_dialog_library);
        mContext = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        getWindow().setWindowAnimations(-1);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        final View view = View.inflate(mContext, R.layout.plugin_loading_ui, null);
        ImageView loadingImg = (ImageView) view.findViewById(R.id.loading_anim);
        // If the drawable is not an AnimationDrawable, the cast throws ClassCastException and the
        // drawable is shown as a still image while animDrawable stays null. Any other exception is
        // swallowed and leaves the image unset.
        Drawable drawable = context.getResources().getDrawable(R.drawable.plugin_anim_loading_white);
        try {
            animDrawable = (AnimationDrawable) drawable;
            loadingImg.setImageDrawable(animDrawable);
        } catch (Exception e) {
            if (e instanceof ClassCastException) {
                loadingImg.setImageDrawable(drawable);
            }
        }
        setContentView(view);
        // Starting on show and stopping on dismiss ties the animation to the time the dialog is
        // visible, so a hidden dialog does not keep cycling frames.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (animDrawable != null) {
                    animDrawable.start();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (animDrawable != null) {
                    animDrawable.stop();
                }
            }
        });
    }

}
