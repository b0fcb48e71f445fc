package com.dynseo.games.legacy.common.activities;

import com.dynseo.games.R;

/**
 * Stands in for the online-mode step, which finds an opponent when online play was chosen.
 */
public class OnlineModeActivity extends GameStepActivity {

    public OnlineModeActivity() {
        super(R.string.step_online_mode);
    }
}
