/*
 * Collects a real name and an ID card number, checks them locally, then sends them through
 * Api.getUserIdCard together with the stored user tk and the name set through setUserName. The
 * result reaches CertificationDialogCallback. ok runs only after a reply parses with flag
 * "success", and cancel runs from either title bar action or the Back key. The layout depends on
 * the screen orientation, and each time the dialog is shown the side panel is filled from the
 * cached UCUserInfo.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.minemoudle.MineLeftLayout;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.RegexValidateUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

public class CertificationDialog extends BaseDialog {
    private static final String TAG = "CertificationDialog";

    private MineLeftLayout leftLayout;
    private EditText et_name, et_id_card;
    private Button btn_ok;

    private CertificationDialogCallback callback;
    /**
     * Set only through setUserName and sent to Api.getUserIdCard as is, so it is null unless that
     * setter ran before submit.
     */
    private String userName;
    boolean isForce = false;

    public CertificationDialog(@NonNull Context context,CertificationDialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getLayout() {
        // Portrait uses the portrait layout; any other orientation value falls back to the default
        // layout.
        if(DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT){
            return R.layout.layout_certification_dialog_portrait;
        }else {
            return R.layout.layout_certification_dialog;
        }
    }

    @Override
    public void initView(View rooView) {

        et_name = (EditText) rooView.findViewById(R.id.et_name);
        et_id_card = (EditText) rooView.findViewById(R.id.et_id_card);
        btn_ok = (Button) rooView.findViewById(R.id.btn_ok);
        leftLayout = (MineLeftLayout) rooView.findViewById(R.id.rl_mine_left_layout);
        // Both title actions cancel through the callback.
        leftLayout.getTopBarLayout().setTitleAndAction("实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.cancel();
                }
                dismiss();
            }
        });
        // Both lookups are used without null checks, so whichever layout getLayout chose must
        // contain both rl_mine_left_layout and top_back.
        ScoreTopBarLayout top_back = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        top_back.setTitleAndAction("实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.cancel();
                }
                dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submit();
            }
        });


        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // This runs on each show rather than in initView, so profile data cached after
                // construction is still used. With no info or an empty nickname, the panel keeps
                // its laid-out defaults.
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (ucUserInfo != null && !TextUtils.isEmpty(ucUserInfo.getNickName())) {
                    leftLayout.setTvNickname(ucUserInfo.getNickName());
                    leftLayout.setIvUserIcon(ucUserInfo.getHeadPortrait());
                    String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
                    // For example, a username abc appears as "ID:  abc", with two spaces after the
                    // colon.
                    leftLayout.setTvUserId(String.format("ID:  %s",xyCloudUsername));
                }

            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    public void setUserName(String userName){
        this.userName = userName;
    }

    /**
     * Both inputs are trimmed, so whitespace-only input counts as empty. The checks run in order
     * and stop at the first failure with a toast: empty name, name failing checkChinese, empty ID,
     * and ID failing checkIdCard.
     */
    public void submit() {
        LOG.i(TAG, "submit");
        String name = et_name.getText().toString().trim();
        String idCard = et_id_card.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getContext(), "请输入姓名");
            return;
        }

        if (!RegexValidateUtil.checkChinese(name)) {
            ToastUtil.show(getContext(), "请输入真实姓名");
            return;
        }

        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.show(getContext(), "请输入身份证");
            return;
        }

        if (!RegexValidateUtil.checkIdCard(idCard)) {
            ToastUtil.show(getContext(), "请输入有效身份证号");
            return;
        }

        String tk = InitInfo.getUserTk(mContext);

        // The request is asynchronous and the dialog stays open until a success reply arrives. A
        // network error only shows a toast, so OK can be pressed again.
        Api.getUserIdCard(tk, userName,name, idCard, new Api.ApiCallback<String>() {
            @Override
            public void onError(Exception ex) {
                ToastUtil.show(getContext(), "网络异常,请检查网络");
            }

            @Override
            public void onResponse(String response) {
                LOG.i(TAG, response);
                BaseResult baseResult = GsonUtil.parseJsonToBean(response, BaseResult.class);
                // A null parse result and any flag other than success are handled the same way: a
                // failure toast, with the dialog left open.
                if(baseResult != null && "success".equals(baseResult.getFlag())){
                    ToastUtil.show(getContext(), "认证成功");
                    if(callback != null){
                        // ok is called before dismiss, so the caller gets the result while the
                        // dialog is still showing.
                        callback.ok();
                    }
                    dismiss();
                }else {
                    ToastUtil.show(getContext(), "认证失败");
                }

            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down cancels and dismisses, and the event is then still passed to the
        // default handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if(callback != null){
                        callback.cancel();
                    }
                    dismiss();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Outcome callbacks: cancel for each way of backing out, and ok only for a successful server
     * reply.
     */
    public interface CertificationDialogCallback{
        void cancel();
        void ok();
    }
}
