package com.dynseo.games.legacy.common.models;

import java.util.Date;

/**
 * One play of a game by a person: a row of the result table.
 */
public class Result {

    /** The game number of a mood entry (score1 = the mood's value), which is no game. */
    public static final int MOOD_GAME_NUMBER = 0;

    private final int personId;
    private final int gameNumber;
    private final Score score;
    private final Date creationDate;

    public Result(int personId, int gameNumber, Score score, Date creationDate) {
        this.personId = personId;
        this.gameNumber = gameNumber;
        this.score = score;
        this.creationDate = creationDate;
    }

    public int getPersonId() {
        return personId;
    }

    public int getGameNumber() {
        return gameNumber;
    }

    public Score getScore() {
        return score;
    }

    public Date getCreationDate() {
        return creationDate;
    }
}
