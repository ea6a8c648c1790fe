/*
 * Shows a dialog asking the user to continue on a phone. A loading animation sits where the QR
 * code goes until setUrl draws the code, and setContainerBackground can load a background image.
 * Checking the box schedules an automatic dismissal half a second later. Unless the KEY_YST_TVPAY
 * preference is true, that dismissal saves a per-type flag, the "not_show_today" flag and the
 * current time. The isChecked field, set by the checkbox listener, decides whether dismissal also
 * sends the G2P_iPhone event to UMEvent. The back key sends its own event as well.
 */
package com.lordalia.stvgamesdk.plugin.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.BitmapUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class Guide2PhoneDialog extends Dialog {

    private static final String TAG = "AdControl";
    private ImageView qrView;
    private Context mContext;
    /**
     * Appended to "USE_IPHONE_" to form the preference key written on auto-dismissal, so each type
     * keeps a separate flag.
     */
    private String m_type;
    private ImageView mAnimImageView;
    private View contentView;
    /**
     * Last state reported by the checkbox listener; the dismiss listener reads it to choose
     * whether to send the extra event.
     */
    private boolean isChecked;
    private ImageView guideContainerBg;
    private PercentRelativeLayout rl_qr_root;
    private boolean showQr;
    /**
     * Created on the constructing thread, so the delayed dismissal runs there; the same instance
     * must be used to cancel it.
     */
    private Handler handler;

    public Guide2PhoneDialog(final Context context, String type) {
        super(context, R.style.plugin_alert_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        handler = new Handler();
        m_type = type;

        contentView = View.inflate(mContext, R.layout.guide_tophone, null);
        qrView = (ImageView) contentView.findViewById(R.id.guide_qr);
        guideContainerBg = (ImageView) contentView.findViewById(R.id.guide_containerbg);
        rl_qr_root = (PercentRelativeLayout) contentView.findViewById(R.id.rl_qr_root);
        mAnimImageView = (ImageView) contentView.findViewById(R.id.guide_qr_anim);
        AnimationDrawable anim = (AnimationDrawable) context.getResources().getDrawable(R.drawable.dra_anim_loading);
        mAnimImageView.setImageDrawable(anim);
        // The frame animation keeps running until setUrl hides its view after an empty URL or a
        // successful QR render.
        anim.start();

        // Posted 500 ms after the box is checked. The isShowing check stops it from writing
        // preferences if the dialog was already closed some other way.
        final Runnable dismissRunn = new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    boolean isYishitengTVPay = PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getBoolean("KEY_YST_TVPAY", false);

                    // When KEY_YST_TVPAY is true the dialog still closes, but none of the three
                    // preferences is written.
                    if (!isYishitengTVPay) {
                        PreferenceUitl.getInstance(mContext).saveBoolean("USE_IPHONE_" + m_type, true);
                        PreferenceUitl.getInstance(mContext).saveBoolean("not_show_today", true);
                        // Stored as milliseconds since the epoch, next to the not_show_today flag.
                        PreferenceUitl.getInstance(mContext).saveLong("no_show_today_time", System.currentTimeMillis());
                    }
                    dismiss();
                    UMEvent.onEvent(mContext, "G2P_auto");
                }
            }
        };
        CheckBox mCheckBox = (CheckBox) contentView.findViewById(R.id.guide_check_box);
        mCheckBox.setBackgroundResource(R.drawable.bg_guide_checkbox_normal);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                MyLOG.CC("onCheckedChanged b=" + checked);
                isChecked = checked;
                // Removing any pending run first means rapid toggling leaves at most one scheduled
                // dismissal, and unchecking within 500 ms cancels it.
                handler.removeCallbacks(dismissRunn);
                if (checked) {
                    compoundButton.setBackgroundResource(R.drawable.bg_guide_checkbox_pressed);
                    handler.postDelayed(dismissRunn, 500);
                } else {
                    compoundButton.setBackgroundResource(R.drawable.bg_guide_checkbox_focused);
                }
            }
        });

        mCheckBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view instanceof CheckBox) {
                    CheckBox cb = (CheckBox) view;
                    // A checked box always shows the pressed drawable; an unchecked one shows
                    // focused or normal depending on focus.
                    if (hasFocus) {
                        if (cb.isChecked()) {
                            view.setBackgroundResource(R.drawable.bg_guide_checkbox_pressed);
                        } else {
                            view.setBackgroundResource(R.drawable.bg_guide_checkbox_focused);
                        }
                    } else {
                        if (cb.isChecked()) {
                            view.setBackgroundResource(R.drawable.bg_guide_checkbox_pressed);
                        } else {
                            view.setBackgroundResource(R.drawable.bg_guide_checkbox_normal);
                        }
                    }
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // This runs on every dismissal, including the automatic one from dismissRunn, so a
                // checked box leads to G2P_iPhone in addition to G2P_auto.
                if (isChecked) {
                    UMEvent.onEvent(mContext, "G2P_iPhone");
                }
            }
        });
        setContentView(contentView);

    }

    public void setShowQr(boolean showQr) {
        this.showQr = showQr;
        // INVISIBLE, not GONE, keeps the QR area's space in the layout while it is hidden.
        rl_qr_root.setVisibility(showQr ? View.VISIBLE : View.INVISIBLE);
    }

    public void setUrl(String url, Map<String, String> params) {
        // Before show() the call returns without rendering, so the dialog must be shown first.
        if (isShowing()) {
            if (TextUtils.isEmpty(url)) {
                // With no URL only the spinner is hidden, and the QR view is left without an
                // image.
                mAnimImageView.setVisibility(View.INVISIBLE);
            } else {
                url = getUrl(url, params);
                LOG.i(TAG, "codeUrl:" + url);
                try {
                    // The size comes from qrView's layout-params width, not its measured width,
                    // and the decoded launcher icon is passed along with the URL.
                    Bitmap bitmap = BitmapUtils.createQRCode(url, qrView.getLayoutParams().width, BitmapUtils.decodeSampledBitmapFromResource(mContext.getResources(), R.mipmap.ic_launcher, 0, 0), 0);
                    qrView.setImageBitmap(bitmap);
                    mAnimImageView.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setContainerBackground(String url, final Runnable runnable) {
        if (!TextUtils.isEmpty(url)) {
            // The runnable runs only once the image is ready. If loading fails, onException
            // returns false and the runnable is never called.
            Glide.with(getContext()).load(url).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    LOG.i(TAG, "Guide2PhoneDialog.setContainerBackground :onResourceReady");
                    if (runnable != null) {
                        runnable.run();
                    }
                    return false;
                }
            }).into(guideContainerBg);
        } else {
            // With no URL the callback runs at once, so callers continue without a background.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    private String getUrl(String url, Map<String, String> params) {
        try {
            if (params != null) {
                Set<String> names = params.keySet();
                for (String name : names) {
                    if (LOG.DEBUG)
                        LOG.i(TAG, "Guide2PhoneDialog.getUrl -> " + name + ":" + params.get(name));
                    // A name already present as "name=" anywhere in the URL is skipped, so values
                    // already in the URL take precedence over params.
                    if (!url.contains(name + "=")) {
                        if (!url.contains("?")) {
                            url += "?" + name + "=" + URLEncoder.encode(params.get(name) == null ? "" : params.get(name), "UTF-8");
                        } else {
                            url += "&" + name + "=" + URLEncoder.encode(params.get(name) == null ? "" : params.get(name), "UTF-8");
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isShowing() &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {
            // Only the release of the back key sends the event, and the key still goes to super,
            // so default back handling closes the dialog.
            UMEvent.onEvent(mContext, "G2P_keyBack");
        }
        return super.dispatchKeyEvent(event);
    }
}
