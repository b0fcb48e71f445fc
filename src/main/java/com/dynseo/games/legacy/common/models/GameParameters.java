package com.dynseo.games.legacy.common.models;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters shared by the games: allGames names every game of the catalogue by its number
 * (the name is the game's mnemonic, e.g. SUDOKU, which its "sudoku_online" setting follows).
 */
public class GameParameters {

    public static final Map<Integer, String> allGames = new LinkedHashMap<>();

    static {
        for (Game game : Game.ALL) {
            allGames.put(game.number, game.mnemonic);
        }
    }
}
