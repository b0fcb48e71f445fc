package com.dynseo.games.presentation.menu;

/**
 * The game put forward in the games tab's banner for the day: its name, icon and mnemonic.
 */
public class DailyGame {
    private final String nameOfGame;
    private final int iconOfGame;
    private final String mnemo;

    public DailyGame(String nameOfGame, int iconOfGame, String mnemo) {
        this.nameOfGame = nameOfGame;
        this.iconOfGame = iconOfGame;
        this.mnemo = mnemo;
    }

    public String getNameOfGame() {
        return nameOfGame;
    }

    public int getIconOfGame() {
        return iconOfGame;
    }

    public String getMnemo() {
        return mnemo;
    }
}
