/*
 * Stand-in for the puzzle's image chooser.
 */
package com.dynseo.games.legacy.games.puzzleplus;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.activities.GameStepActivity;

/**
 * The image step: a plain step that goes on.
 */
public class ChooseImageActivity extends GameStepActivity {

    public ChooseImageActivity() {
        super(R.string.step_choose_image);
    }
}
