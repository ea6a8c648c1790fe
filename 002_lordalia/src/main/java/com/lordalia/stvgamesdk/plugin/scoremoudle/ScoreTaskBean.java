package com.lordalia.stvgamesdk.plugin.scoremoudle;

/**
 * Current score task: starNumber videos watched out of endNumber, and the task video's address.
 */
public class ScoreTaskBean {
    /**
     * starNumber counts the videos watched and endNumber is the target. For example, 3 and 5 mean
     * three of five.
     */
    private int starNumber;
    private int endNumber;
    private String videoUrl;

    public int getStarNumber() {
        return starNumber;
    }

    public int getEndNumber() {
        return endNumber;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
