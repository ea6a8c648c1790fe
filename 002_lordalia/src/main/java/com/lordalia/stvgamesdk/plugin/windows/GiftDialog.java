package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.GiftBag;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * 登录礼包提示：有礼包可领时弹出，领取后提示结果并回调 ok
 */
public class GiftDialog extends BaseDialog {
    /**
     * May be null; the dialog then just closes after a reply.
     */
    private final GiftDialogCallback callback;
    private TextView tvTitle;
    private TextView tvContent;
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
        tvTitle = (TextView) rooView.findViewById(R.id.tv_gift_title);
        tvContent = (TextView) rooView.findViewById(R.id.tv_gift_content);
        Button btnOk = (Button) rooView.findViewById(R.id.btn_gift_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receive();
            }
        });
        btnOk.requestFocus();
    }

    /**
     * 在平台领取礼包，提示平台回复的结果后关闭
     */
    private void receive() {
        // Claims for the stored user name and this app's id.
        Api.receiveGiftBag(InitInfo.getUserName(mContext), String.valueOf(Launcher.mAppId), new Api.ApiCallback<String>() {
            @Override
            public void onError(Exception e) {
                // On a network error the dialog stays open and ok is not called, so the user can
                // press again.
                ToastUtil.show(mContext, "网络异常,请检查网络");
            }

            @Override
            public void onResponse(String response) {
                BaseResult result = GsonUtil.parseJsonToBean(response, BaseResult.class);
                // Any reply that does not parse to flag "success", including unreadable ones, is
                // shown as "already received". Either way the dialog closes and ok is called.
                boolean received = result != null && "success".equals(result.getFlag());
                // setGiftBag must have been called before the reply arrives, since its content is
                // read here.
                ToastUtil.show(mContext, received ? "领取成功：" + giftBag.getContent() : "礼包已领取");
                dismiss();
                if (callback != null) {
                    callback.ok();
                }
            }
        });
    }

    /**
     * Call after initView, because the text views are found there; giftBag must be non-null.
     */
    public void setGiftBag(GiftBag giftBag) {
        this.giftBag = giftBag;
        tvTitle.setText(giftBag.getName());
        tvContent.setText(giftBag.getContent());
    }

    public interface GiftDialogCallback {
        void ok();
    }
}
