package com.lordalia.stvgamesdk.plugin.scoremoudle;

/**
 * Current score task: starNumber videos watched out of endNumber.
 */
public class ScoreTaskBean {
    private int starNumber;
    private int endNumber;

    public int getStarNumber() {
        return starNumber;
    }

    public int getEndNumber() {
        return endNumber;
    }
}
