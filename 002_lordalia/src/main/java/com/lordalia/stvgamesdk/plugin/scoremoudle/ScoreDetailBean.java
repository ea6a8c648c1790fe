package com.lordalia.stvgamesdk.plugin.scoremoudle;

/**
 * One row of the score detail list: what the points were for, how many, and when.
 */
public class ScoreDetailBean {
    /**
     * There are no setters, and nothing here parses createTime. It is shown exactly as received.
     */
    private String taskName;
    private int integralNumber;
    private String createTime;

    public String getTaskName() {
        return taskName;
    }

    public int getIntegralNumber() {
        return integralNumber;
    }

    public String getCreateTime() {
        return createTime;
    }
}
