/*
 * Stand-in for the puzzle game's screen.
 */
package com.dynseo.games.legacy.games.puzzleplus;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.activities.GameStepActivity;

/**
 * Shows the game and the parameters it was started with.
 */
public class PuzzleActivity extends GameStepActivity {

    public PuzzleActivity() {
        super(R.string.step_puzzle);
    }

    @Override
    protected void addChoices() {
    }
}
