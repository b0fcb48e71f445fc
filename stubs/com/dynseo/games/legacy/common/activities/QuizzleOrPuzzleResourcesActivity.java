/*
 * Stand-in for the screen that picks the image set of the puzzle games.
 */
package com.dynseo.games.legacy.common.activities;

import com.dynseo.games.R;

/**
 * The image-set step: a plain step that goes on.
 */
public class QuizzleOrPuzzleResourcesActivity extends GameStepActivity {

    public QuizzleOrPuzzleResourcesActivity() {
        super(R.string.step_image_set);
    }
}
