package com.dynseo.games.legacy.common.models;

/**
 * The score of one result.
 */
public class Score {

    private final int score1;

    public Score(int score1) {
        this.score1 = score1;
    }

    public int getScore1() {
        return score1;
    }
}
