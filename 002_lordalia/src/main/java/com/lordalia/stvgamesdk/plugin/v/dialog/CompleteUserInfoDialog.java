package com.lordalia.stvgamesdk.plugin.v.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserInfoModule;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.UcSimpleWindow;

/**
 * Asks the user to complete the account's details (opened from BindPhoneTipsDialog): the nick name the platform's
 * user info lacks (flag "1") is filled in and saved on the platform.
 */
public class CompleteUserInfoDialog extends UcSimpleWindow {
    private EditText etNickName;

    /**
     * @param type 1: opened after the login from BindPhoneTipsDialog's continue button
     */
    public CompleteUserInfoDialog(@NonNull Context context, int type) {
        super(context, "完善资料");
        // A request error leaves the field unchanged; the nick name is filled in only when flag is
        // "0".
        Api.getUserInfo(InitInfo.getXyCloudUsername(context), new JsonCallback<UserInfoModule>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(UserInfoModule response) {
                if (response != null && "0".equals(response.getFlag())) {
                    etNickName.setText(response.getNickName());
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_complete_user_info;
    }

    @Override
    public void initView(View rooView) {
        super.initView(rooView);
        etNickName = (EditText) rooView.findViewById(R.id.et_nick_name);
        rooView.findViewById(R.id.btn_save_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so spaces alone count as empty.
                save(etNickName.getText().toString().trim());
            }
        });
    }

    private void save(String nickName) {
        if (nickName.isEmpty()) {
            ToastUtil.show(mContext, "请输入昵称");
            return;
        }
        // The nick name is saved under the same cloud user name that was used to load it.
        Api.updateUserInfo(InitInfo.getXyCloudUsername(mContext), nickName, new JsonCallback<UserInfoModule>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "保存失败：" + e.getMessage());
            }

            @Override
            public void onResponse(UserInfoModule response) {
                // Any response closes the dialog, after server info is fetched again with true.
                ToastUtil.show(mContext, "保存成功");
                Launcher.getInstance().getUserLogin().getServerInfo(true);
                dismiss();
            }
        });
    }
}
