/*
 * Stand-in for the screens of the games that name no screen of their own.
 */
package com.dynseo.games.legacy.games;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.activities.GameStepActivity;

/**
 * Shows the game and the parameters it was started with.
 */
public class GameScreenActivity extends GameStepActivity {

    public GameScreenActivity() {
        super(R.string.step_game_screen);
    }

    @Override
    protected void addChoices() {
    }
}
