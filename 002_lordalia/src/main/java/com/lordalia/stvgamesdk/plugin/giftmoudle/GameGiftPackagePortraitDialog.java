package com.lordalia.stvgamesdk.plugin.giftmoudle;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Game gift packages (portrait): gift codes the user can claim for in-game items.
 */
public class GameGiftPackagePortraitDialog extends GameGiftPackageDialog {

    /**
     * Same content and behaviour as the landscape dialog; only the class differs.
     */
    public GameGiftPackagePortraitDialog(@NonNull Context context) {
        super(context);
    }
}
