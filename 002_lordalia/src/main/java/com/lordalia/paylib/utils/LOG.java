package com.lordalia.paylib.utils;

/**
 * 支付库日志：与插件日志同一套输出
 */
public class LOG extends com.lordalia.stvgamesdk.plugin.utils.LOG {
}
