package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 一次网络请求的日志
 */
public class LogBean {
    private String url;
    private String content;
    private StringBuffer sb;

    /**
     * Returns the buffer as last set; it is null until setSb is called.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public StringBuffer getSb() {
        return sb;
    }

    public void setSb(StringBuffer sb) {
        this.sb = sb;
    }
}
