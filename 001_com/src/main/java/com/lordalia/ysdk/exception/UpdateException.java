package com.lordalia.ysdk.exception;

/**
 * 更新异常，errorCode 1 为下载失败（可重试）
 */
public class UpdateException extends Exception {
    private final int errorCode;

    public UpdateException(int errorCode) {
        // Message carries the code, e.g. "update error 1".
        super("update error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
