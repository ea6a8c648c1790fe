package com.lordalia.stvgamesdk.plugin.v.Interface;

import com.lordalia.stvgamesdk.plugin.m.model.HangUpInformation;

/**
 * 接收副本挂机配置的界面；未配置时 model 可能为 null
 */
public interface IHangUpConfigView {
    /**
     * Implementations must handle a null model.
     */
    void onGetConfigData(HangUpInformation model);
}
