package com.lordalia.stvgamesdk.plugin.giftmoudle;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.windows.UcSimpleWindow;

/**
 * Game gift packages (landscape): gift codes the user can claim for in-game items.
 */
// TODO(user centre)
public class GameGiftPackageDialog extends UcSimpleWindow {

    public GameGiftPackageDialog(@NonNull Context context) {
        super(context, "游戏礼包");
    }
}
