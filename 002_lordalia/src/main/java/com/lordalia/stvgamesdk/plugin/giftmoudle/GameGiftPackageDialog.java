package com.lordalia.stvgamesdk.plugin.giftmoudle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.bean.GiftPackage;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.UcListWindow;

import java.util.List;

/**
 * Game gift packages (landscape): gift codes the user can claim for in-game items. The packs come
 * from the platform; a pack the user has taken shows its code.
 */
public class GameGiftPackageDialog extends UcListWindow {

    public GameGiftPackageDialog(@NonNull Context context) {
        super(context, "游戏礼包");
        // A null id asks for the list of packs; the same call with a pack id claims that pack.
        Api.gameGiftPackage(mContext, null, new JsonCallback<List<GiftPackage>>() {
            @Override
            public void onError(Exception e) {
                addText(e.getMessage());
            }

            @Override
            public void onResponse(List<GiftPackage> response) {
                // A missing or empty list shows one placeholder line instead of buttons.
                if (response == null || response.isEmpty()) {
                    addText("暂无礼包");
                    return;
                }
                for (GiftPackage pack : response) {
                    addPack(pack);
                }
            }
        });
    }

    private void addPack(final GiftPackage pack) {
        addText(pack.getName() + "：" + pack.getContent());
        final Button button = addButton("领取", null);
        // A pack already claimed shows its code at once; otherwise the button keeps its claim
        // label.
        showCode(button, pack.getCode());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.gameGiftPackage(mContext, pack.getId(), new JsonCallback<GiftPackage>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.getInstance(mContext).makeText(e.getMessage());
                    }

                    @Override
                    public void onResponse(GiftPackage response) {
                        // The claim reply carries the code, which replaces the button label in
                        // place.
                        showCode(button, response.getCode());
                    }
                });
            }
        });
    }

    /**
     * A null or empty code leaves the current label unchanged.
     */
    private static void showCode(Button button, String code) {
        if (!TextUtils.isEmpty(code)) {
            button.setText("兑换码：" + code);
        }
    }
}
