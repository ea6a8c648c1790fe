package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 问卷信息：flag "1" 可领奖，"2" 已参与过，其他为未做
 */
public class Questionnaire {
    private String flag;
    private String sQuestionnaireId;
    /* 未做时问卷页面的地址 */
    private String url;

    /**
     * Compared as text. Null, like any value other than "1" or "2", means not done yet.
     */
    public String getFlag() {
        return flag;
    }

    public String getsQuestionnaireId() {
        return sQuestionnaireId;
    }

    public String getUrl() {
        return url;
    }
}
