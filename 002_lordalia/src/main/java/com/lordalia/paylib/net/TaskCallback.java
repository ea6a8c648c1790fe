package com.lordalia.paylib.net;

/**
 * 支付接口的请求回调，均在主线程调用
 */
public interface TaskCallback<T> {
    /** 请求成功，t 为服务器返回的内容 */
    void onSuccess(T t);

    /** 服务器返回错误，code 为 HTTP 状态码 */
    void onError(int code);

    /** 请求未能完成（网络异常等），t 为原因 */
    void onFail(String t);
}
