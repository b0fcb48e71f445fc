package com.dynseo.stimart.common.models;

/**
 * A saved game of a person: what a game stores to be resumed later. A field is null when the
 * game did not store it.
 */
public class GamePersonInfo {

    private final int personId;
    private final int gameNumber;
    private final String info1;
    private final String info2;

    public GamePersonInfo(int personId, int gameNumber, String info1, String info2) {
        this.personId = personId;
        this.gameNumber = gameNumber;
        this.info1 = info1;
        this.info2 = info2;
    }

    public int getPersonId() {
        return personId;
    }

    public int getGameNumber() {
        return gameNumber;
    }

    public String getInfo1() {
        return info1;
    }

    public String getInfo2() {
        return info2;
    }
}
