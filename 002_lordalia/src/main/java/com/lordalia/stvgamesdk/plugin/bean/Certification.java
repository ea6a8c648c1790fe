package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 实名认证查询的回复：bSubmit 为 0 时还没有提交过
 */
public class Certification {
    private static final String SUCCESS = "success";

    private String flag;
    /**
     * This is also 0 when the reply leaves the field out.
     */
    private int bSubmit;

    public boolean isSuccess() {
        return SUCCESS.equals(flag);
    }

    public int getBSubmit() {
        return bSubmit;
    }
}
