package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GiftBag;

/**
 * 登录礼包提示：有礼包可领时弹出，领取后回调 ok
 */
// TODO(in-game)
public class GiftDialog extends BaseDialog {
    private final GiftDialogCallback callback;
    private GiftBag giftBag;

    public GiftDialog(@NonNull Context context, GiftDialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_gift_dialog;
    }

    @Override
    public void initView(View rooView) {
        Button btnOk = (Button) rooView.findViewById(R.id.btn_gift_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TODO(in-game): 领取 giftBag 的礼包
                dismiss();
                if (callback != null) {
                    callback.ok();
                }
            }
        });
        btnOk.requestFocus();
    }

    public void setGiftBag(GiftBag giftBag) {
        this.giftBag = giftBag;
    }

    public interface GiftDialogCallback {
        void ok();
    }
}
