package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 在线参数 certification：实名认证框是否弹出（winSwitch），取消时是否退出游戏（forceSwitch）
 */
public class CertificationSwitch {
    /**
     * Either switch may be null when the parameter lacks it.
     */
    private SyncSwitch winSwitch;
    private SyncSwitch forceSwitch;

    public SyncSwitch getWinSwitch() {
        return winSwitch;
    }

    public SyncSwitch getForceSwitch() {
        return forceSwitch;
    }
}
