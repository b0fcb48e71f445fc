/*
 * Stand-in for the screen that asks for a game's level.
 */
package com.dynseo.games.legacy.common.activities;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.models.Game;

/**
 * The level step: easy, medium or hard sets the current game's level.
 */
public class LevelActivity extends GameStepActivity {

    public LevelActivity() {
        super(R.string.step_level);
    }

    @Override
    protected void addChoices() {
        addChoice(getString(R.string.easy), () -> Game.currentGame.level = 1);
        addChoice(getString(R.string.medium), () -> Game.currentGame.level = 2);
        addChoice(getString(R.string.hard), () -> Game.currentGame.level = 3);
    }
}
