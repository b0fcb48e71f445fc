package com.dynseo.games.legacy.common.activities;

import com.dynseo.games.R;

/**
 * Stands in for the screen that picks the image set of the puzzle games.
 */
public class QuizzleOrPuzzleResourcesActivity extends GameStepActivity {

    public QuizzleOrPuzzleResourcesActivity() {
        super(R.string.step_image_set);
    }
}
