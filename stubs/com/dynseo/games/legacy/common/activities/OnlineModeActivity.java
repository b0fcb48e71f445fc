/*
 * Stand-in for the online-mode step, which finds an opponent when online play was chosen.
 */
package com.dynseo.games.legacy.common.activities;

import com.dynseo.games.R;

/**
 * The online-mode step: a plain step that goes on.
 */
public class OnlineModeActivity extends GameStepActivity {

    public OnlineModeActivity() {
        super(R.string.step_online_mode);
    }
}
