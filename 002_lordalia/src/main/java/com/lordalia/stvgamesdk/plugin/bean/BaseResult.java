package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 只带结果标志的回复，flag 为 "success" 时成功，否则为错误码
 */
public class BaseResult {
    /**
     * Filled from the reply only; there is no setter.
     */
    private String flag;

    public String getFlag() {
        return flag;
    }
}
