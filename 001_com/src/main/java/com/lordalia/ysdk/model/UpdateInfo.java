package com.lordalia.ysdk.model;

/**
 * 更新接口返回的信息，updateUrl 与 note 为URL编码
 */
public class UpdateInfo {
    private String updateUrl;
    /**
     * Flags are kept as strings; Gson fills fields by name, so renaming a field breaks parsing.
     */
    private String isForbidden;
    private String isForce;
    private String note;
    private String jumpUrl;

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getIsForbidden() {
        return isForbidden;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getNote() {
        return note;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
