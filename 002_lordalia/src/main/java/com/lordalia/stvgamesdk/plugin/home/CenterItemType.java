package com.lordalia.stvgamesdk.plugin.home;

/**
 * Kinds of user-centre entries that the dialog looks up again after building them.
 */
public enum CenterItemType {
    /**
     * Entries that are not one of these kinds keep a null type in CenterItemModel.
     */
    WALLET,
    MALL,
    COUNTERPART_HANGUP
}
