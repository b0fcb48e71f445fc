/*
 * Stand-in for the screen that shows a game's instructions at its level.
 */
package com.dynseo.games.legacy.common.activities;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.models.Game;
import com.dynseo.games.legacy.common.models.Instruction;

/**
 * The instructions step: the current game's instructions at its level, then Next.
 */
public class InstructionsActivity extends GameStepActivity {

    public InstructionsActivity() {
        super(R.string.step_instructions);
    }

    @Override
    protected void addChoices() {
        for (Instruction instruction : Instruction.getInstructions(this, Game.currentGame, Game.currentGame.level)) {
            addText(instruction.text);
        }
        super.addChoices();
    }
}
