package com.lordalia.stvgamesdk.plugin.business;

/**
 * 宿主发来的事件：名称由子类的 NAME 给出，数据为 JSON
 */
public abstract class ObservableEvent implements Runnable {
    private String data;

    public String getData() {
        return data;
    }

    /**
     * Set by ObservableUtils before run(). It is null when the event arrived without a data
     * element.
     */
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public abstract void run();
}
