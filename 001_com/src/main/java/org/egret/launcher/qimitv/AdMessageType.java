package org.egret.launcher.qimitv;

/**
 * 用于Android和TypeScript传递信息的参数
 */
public class AdMessageType {

    /** 免费元宝 */
    public static final int ON_FREE_GOLD = 0;
    /** 双倍领取 */
    public static final int ON_DOUBLE_REWARD = 1;
    /** 三倍领取 */
    public static final int ON_TRIPLE_REWARD = 2;
}
