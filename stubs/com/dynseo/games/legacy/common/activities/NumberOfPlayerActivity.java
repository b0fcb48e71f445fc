/*
 * Stand-in for the screen that asks for the number of players.
 */
package com.dynseo.games.legacy.common.activities;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.models.Game;

/**
 * The players step: one player, or two where the game allows it.
 */
public class NumberOfPlayerActivity extends GameStepActivity {

    public NumberOfPlayerActivity() {
        super(R.string.game_parameters_players);
    }

    @Override
    protected void addChoices() {
        addChoice(getString(R.string.one_player), () -> Game.nbPlayer = 1);
        if (Game.currentGame.authorizeDualPlayerMode) {
            addChoice(getString(R.string.two_players), () -> Game.nbPlayer = 2);
        }
    }
}
