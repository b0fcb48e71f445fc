/*
 * Stand-in for the walker game's screen.
 */
package com.dynseo.games.legacy.games.walker.activities;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.activities.GameStepActivity;

/**
 * Shows the game and the parameters it was started with.
 */
public class WalkerGameActivity extends GameStepActivity {

    public WalkerGameActivity() {
        super(R.string.step_walker);
    }

    @Override
    protected void addChoices() {
    }
}
