package com.dynseo.games.legacy.common.activities;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.models.Game;
import com.dynseo.games.legacy.common.models.Instruction;

/**
 * Stands in for the screen that shows the game's instructions at its level.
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
