package com.lordalia.stvgamesdk.plugin.m.model;

/**
 * 在线参数 counterPartHangUp：副本挂机的配置
 */
public class HangUpInformation {
}
