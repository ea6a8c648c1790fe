package com.lordalia.stvgamesdk.plugin.home;

import android.view.View;

/**
 * One entry of the user centre menu (UserCenterItemView shows it): icon, title, description, an
 * optional right-hand text and the click action.
 */
public class CenterItemModel {
    private int iconRes;
    private String title;
    private String desc;
    private String rightDesc;
    private View.OnClickListener onClickListener;
    /**
     * Null unless set; only entries looked up again later get a type.
     */
    private CenterItemType itemType;
    /**
     * False unless set, so the entry does not take focus by default.
     */
    private boolean defaultFocuse;
    /**
     * Free-form label, null unless set.
     */
    private String tag;
    // "hot" badge of the entry (0: none)
    private int hotIcon;
    // recommendation text and picture url from the online config
    private String recomm;
    private String recommImg;

    /**
     * Entry without right-hand text; rightDesc stays null.
     */
    public CenterItemModel(int iconRes, String title, String desc, View.OnClickListener onClickListener) {
        this(iconRes, title, desc, null, onClickListener);
    }

    public CenterItemModel(int iconRes, String title, String desc, String rightDesc, View.OnClickListener onClickListener) {
        this.iconRes = iconRes;
        this.title = title;
        this.desc = desc;
        this.rightDesc = rightDesc;
        this.onClickListener = onClickListener;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getRightDesc() {
        return rightDesc;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public CenterItemType getItemType() {
        return itemType;
    }

    public void setItemType(CenterItemType itemType) {
        this.itemType = itemType;
    }

    public boolean isDefaultFocuse() {
        return defaultFocuse;
    }

    public void setDefaultFocuse(boolean defaultFocuse) {
        this.defaultFocuse = defaultFocuse;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setHotIcon(int hotIcon) {
        this.hotIcon = hotIcon;
    }

    public void setRecomm(String recomm) {
        this.recomm = recomm;
    }

    public void setRecommImg(String recommImg) {
        this.recommImg = recommImg;
    }
}
