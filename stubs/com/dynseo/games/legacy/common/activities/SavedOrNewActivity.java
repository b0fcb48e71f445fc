/*
 * Stand-in for the screen that asks whether to resume the saved game or start a new one.
 */
package com.dynseo.games.legacy.common.activities;

import com.dynseo.games.R;

/**
 * The saved-or-new step: the choice goes on to the next screens as an intent extra.
 */
public class SavedOrNewActivity extends GameStepActivity {

    public SavedOrNewActivity() {
        super(R.string.step_saved_or_new);
    }

    @Override
    protected void addChoices() {
        addChoice(getString(R.string.step_resume), () -> getIntent().putExtra(EXTRA_SAVED_GAME, true));
        addChoice(getString(R.string.step_new), () -> getIntent().putExtra(EXTRA_SAVED_GAME, false));
    }
}
