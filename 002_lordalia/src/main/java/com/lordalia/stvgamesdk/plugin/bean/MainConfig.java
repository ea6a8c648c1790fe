package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;
import java.util.Map;

/**
 * 在线参数 mainConfig 的一项：用户中心的一个入口在哪些渠道、设备、系统上打开，以及它的文字与排序
 */
public class MainConfig {
    private static final String OPEN = "open";

    private String status;
    private List<String> allowChannels;
    private List<String> ignoreChannels;
    private List<String> devicePlatform;
    private List<String> systemPlatform;
    private String title;
    private String describe;
    private String downloadUrl;
    private String recomm;
    private String recommImg;
    /* 常见问题：问题 -> 回答 */
    private Map<String, String> questions;
    /* 在用户中心里的位置，小的在前 */
    private int index;

    public String getStatus() {
        return status;
    }

    /**
     * The match ignores case, so "Open" counts too. A null or missing status means closed.
     */
    public boolean isOpen() {
        return OPEN.equalsIgnoreCase(status);
    }

    public List<String> getAllowChannels() {
        return allowChannels;
    }

    public List<String> getIgnoreChannels() {
        return ignoreChannels;
    }

    public List<String> getDevicePlatform() {
        return devicePlatform;
    }

    public List<String> getSystemPlatform() {
        return systemPlatform;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getRecomm() {
        return recomm;
    }

    public String getRecommImg() {
        return recommImg;
    }

    public Map<String, String> getQuestions() {
        return questions;
    }

    /**
     * Defaults to 0 when the config leaves index out, which places the entry ahead of any positive
     * index.
     */
    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        // Texts, links, recommendation images and questions are left out of this string.
        return "MainConfig{status='" + status + "', allowChannels=" + allowChannels
                + ", ignoreChannels=" + ignoreChannels + ", devicePlatform=" + devicePlatform
                + ", systemPlatform=" + systemPlatform + ", title='" + title + "', index=" + index + "}";
    }
}
