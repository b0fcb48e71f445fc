/*
 * Stand-in for the sudoku game's screen.
 */
package com.dynseo.games.legacy.games.sudoku.activities;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.activities.GameStepActivity;

/**
 * Shows the game and the parameters it was started with.
 */
public class SudokuActivity extends GameStepActivity {

    public SudokuActivity() {
        super(R.string.step_sudoku);
    }

    @Override
    protected void addChoices() {
    }
}
