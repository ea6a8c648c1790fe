package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.ExitDialogBean;
import com.lordalia.stvgamesdk.plugin.utils.AutoFightUtils;

/**
 * 在线参数 exitGame 打开时的退出框：运营图片和文案（分电视/手机），退出游戏 / 继续游戏
 */
public class ExitDialog extends BaseDialog {

    public ExitDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_exit_dialog;
    }

    @Override
    public void initView(View rooView) {
        ImageView ivExitImg = (ImageView) rooView.findViewById(R.id.iv_exit_img);
        TextView tvDescribe = (TextView) rooView.findViewById(R.id.tv_exit_describe);
        Button btnExit = (Button) rooView.findViewById(R.id.btn_exist);
        Button btnGoOn = (Button) rooView.findViewById(R.id.btn_go_on);

        // A new ExitDialogBean is read each time. An empty image url hides the image, and an empty
        // text keeps the layout's default.
        ExitDialogBean bean = new ExitDialogBean();
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            // Glide gets the application context, so the load is not bound to the dialog's own
            // context.
            Glide.with(mContext.getApplicationContext()).load(bean.getImgUrl()).into(ivExitImg);
        } else {
            ivExitImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getDescribe())) {
            tvDescribe.setText(bean.getDescribe());
        }

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System.exit(0) ends the process and nothing after it runs, so these steps must
                // come first; the dialog is never dismissed.
                AutoFightUtils.getInstance().deleteByYStart();
                Launcher.getInstance().onExit();
                System.exit(0);
            }
        });
        btnGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Focus starts on "continue", so a stray confirm key does not quit the game.
        btnGoOn.requestFocus();
    }
}
