package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 客服信息列表
 */
public class CustomListInfo {
    private String flag;
    /**
     * Null when the reply has no list.
     */
    private List<Entity> list;

    public String getFlag() {
        return flag;
    }

    public List<Entity> getList() {
        return list;
    }

    /**
     * status 0：显示客服电话；1：显示QQ群（二维码、群号、加群 key）
     */
    public static class Entity {
        /**
         * An absent status reads as 0, the phone entry.
         */
        private int status;
        private String phoneNumber;
        private String imgPath;
        private String qqNum;
        private String mobileKey;
        /**
         * Defaults to false when absent.
         */
        private boolean hiden;

        public int getStatus() {
            return status;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getQqNum() {
            return qqNum;
        }

        public String getMobileKey() {
            return mobileKey;
        }

        public boolean isHiden() {
            return hiden;
        }
    }
}
