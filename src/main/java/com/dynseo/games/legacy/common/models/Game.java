package com.dynseo.games.legacy.common.models;

import android.app.Activity;
import android.content.Intent;

import com.dynseo.games.R;
import com.dynseo.games.legacy.games.GameScreenActivity;
import com.dynseo.games.legacy.games.puzzleplus.PuzzleActivity;
import com.dynseo.games.legacy.games.sudoku.activities.SudokuActivity;
import com.dynseo.games.legacy.games.walker.activities.WalkerGameActivity;

import java.util.Arrays;
import java.util.List;

import features.game_parameters.GameParameters;

/**
 * The catalogue of games: each game's number, mnemonic, what it allows (levels, multiplayer
 * modes), the parameters chosen for the next play, and the chain of screens that leads into it.
 * The game being set up is currentGame; the player count and buzzer choice are shared by all games.
 */
public class Game {

    public static Game currentGame;
    public static int nbPlayer = 1;
    public static boolean dualSpeed;

    /* ---- Catalogue ---- */

    public static final Game QUIZ = new Game(1, "QUIZ", R.color.game_knowledge, GameScreenActivity.class).withLevels().withBuzzer().withOnline();
    public static final Game SUDOKU = new Game(2, "SUDOKU", R.color.game_logic, SudokuActivity.class).withLevels().withOnline();
    public static final Game CALCULUS = new Game(5, "CALCULUS", R.color.game_calculation, GameScreenActivity.class).withLevels().withDualPlayer().withBuzzer();
    public static final Game MEMORY = new Game(10, "MEMORY", R.color.game_memory, GameScreenActivity.class).withLevels().withDualPlayer().withTurnBased();
    public static final Game PUZZLE = new Game(25, "PUZZLE", R.color.game_visual, PuzzleActivity.class).withLevels().withDualPlayer().withOnline();
    public static final Game WALKER = new Game(33, "WALKER", R.color.game_logic, WalkerGameActivity.class).withLevels().withDualPlayer().withOnline();
    public static final Game GEO_LOCAL = new Game(40, "GEO_LOCAL", R.color.game_knowledge, GameScreenActivity.class);

    static final List<Game> ALL = Arrays.asList(QUIZ, SUDOKU, CALCULUS, MEMORY, PUZZLE, WALKER, GEO_LOCAL);

    /* ---- Game ---- */

    public final int number;
    public final String mnemonic;
    public final int colorGameBackgroundId;
    public boolean hasLevel;
    public boolean authorizeDualPlayerMode;
    public boolean authorizeBuzzerMode;
    public boolean authorizeTurnBasedDualMode;
    public boolean authorizeOnlineMode;

    /** Chosen for the next play; level 0 and mode null mean not chosen yet. */
    public int level;
    public String mode;
    public int allPurposeParameter;
    public boolean onlineMode;

    private Object[] navigationClasses;

    /** A game with no levels and no multiplayer mode; screen is the last of its default chain. */
    private Game(int number, String mnemonic, int colorGameBackgroundId, Class<?> screen) {
        this.number = number;
        this.mnemonic = mnemonic;
        this.colorGameBackgroundId = colorGameBackgroundId;
        navigationClasses = new Object[]{GameParameters.class, screen};
    }

    private Game withLevels() {
        hasLevel = true;
        return this;
    }

    private Game withDualPlayer() {
        authorizeDualPlayerMode = true;
        return this;
    }

    private Game withBuzzer() {
        authorizeBuzzerMode = true;
        return this;
    }

    private Game withTurnBased() {
        authorizeTurnBasedDualMode = true;
        return this;
    }

    private Game withOnline() {
        authorizeOnlineMode = true;
        return this;
    }

    /** Sets the screens (activity classes) that lead into this game, in order. */
    public void setNavigationClasses(Object[] navigationClasses) {
        this.navigationClasses = navigationClasses;
    }

    public static Game getGameByMnemo(String mnemonic) {
        for (Game game : ALL) {
            if (game.mnemonic.equals(mnemonic)) {
                return game;
            }
        }
        return null;
    }

    public static String getGameMnemoByNumber(int number) {
        for (Game game : ALL) {
            if (game.number == number) {
                return game.mnemonic;
            }
        }
        return null;
    }

    /**
     * Starts the screen that follows the caller's own class in the current game's chain; a caller
     * outside the chain (the menu) starts its first screen. The caller's extras (such as the
     * saved-or-new choice) go on with it. The last screen of the chain has no next one.
     */
    public static void goToNextActivity(Activity activity) {
        Object[] chain = currentGame.navigationClasses;
        int next = Arrays.asList(chain).indexOf(activity.getClass()) + 1;
        if (next < chain.length) {
            Intent intent = new Intent(activity, (Class<?>) chain[next]);
            if (activity.getIntent().getExtras() != null) {
                intent.putExtras(activity.getIntent().getExtras());
            }
            activity.startActivity(intent);
        }
    }
}
