package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 用户中心的一条消息
 */
public class UcMessage {
    private String id;
    private String title;
    private String content;
    private boolean read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Stays false when the parsed data has no read field.
     */
    public boolean isRead() {
        return read;
    }
}
