/*
 * Shows a full-screen, non-cancelable update notice with one OK button. setUpdateInfo stores the
 * info and fills the text with the URL-decoded note; the button then either ends the process for a
 * forced update or calls the callback's ok() and dismisses. If setUpdateInfo is never called, the
 * button takes the non-forced path.
 */
package com.lordalia.ysdk.window;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.ysdk.R;
import com.lordalia.ysdk.model.UpdateInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UpdateFromStore extends Dialog {
    private Button btn_ok;
    private TextView tv_update_info;
    private UpdateInfo updateInfo;
    private UpdateFormStoreCallback callback;

    public UpdateFromStore(Context context, UpdateFormStoreCallback callback) {
        super(context, R.style.zxing_CaptureDialogTheme);
        this.callback = callback;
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
        View inflate = View.inflate(context, R.layout.layout_update_from_store, null);
        setContentView(inflate);
        initView();
    }

    private void initView() {
        // Looking views up on the dialog works here because setContentView already ran in the
        // constructor.
        btn_ok = (Button) findViewById(R.id.btn_ok);
        tv_update_info = (TextView) findViewById(R.id.tv_update_info);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a forced update closes the app instead of continuing
                if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getIsForce()) && updateInfo.getIsForce().equals("1")) {
                    dismiss();
                    System.exit(0);
                } else {
                    if (callback != null) callback.ok();
                    dismiss();
                }
            }
        });
        // Gives the button initial focus so a key press can confirm it.
        btn_ok.setFocusable(true);
        btn_ok.setFocusableInTouchMode(true);
        btn_ok.requestFocus();
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        if (updateInfo != null) {
            String des = "";
            if (!TextUtils.isEmpty(updateInfo.getNote())) {
                try {
                    // Decodes percent escapes and turns '+' into spaces, so "a%20b+c" becomes "a b
                    // c"; a malformed escape is caught and des stays empty, blanking the text.
                    des = URLDecoder.decode(updateInfo.getNote(), "utf-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // A null or empty note also clears the text, while a null updateInfo leaves the
            // previous text as it was.
            tv_update_info.setText(TextUtils.isEmpty(updateInfo.getNote()) ? "" : des);
        }
    }

    /**
     * Called on OK only for a non-forced update, just before the dialog dismisses.
     */
    public interface UpdateFormStoreCallback {
        void ok();
    }
}
