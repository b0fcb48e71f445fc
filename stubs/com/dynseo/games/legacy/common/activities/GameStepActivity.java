/*
 * Stand-in for the games' setup and game screens, which are not part of this source.
 */
package com.dynseo.games.legacy.common.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.models.Game;

/**
 * A plain screen that shows its step, the current game and the parameters chosen so far, and
 * offers the step's choices. Each choice is applied, then the next screen of the game's chain
 * starts.
 */
public abstract class GameStepActivity extends AppCompatActivity {

    /** Intent extra: true to resume the saved game, false for a new one (absent until chosen). */
    public static final String EXTRA_SAVED_GAME = "savedGame";

    private final int stepTitle;
    private LinearLayout layout;

    protected GameStepActivity(int stepTitle) {
        this.stepTitle = stepTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        addText(getString(stepTitle));
        addText(parameters());
        addChoices();
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
    }

    /** The step's choices; by default one button that goes on. Game screens offer none. */
    protected void addChoices() {
        addChoice(getString(R.string.step_next), () -> { });
    }

    protected void addText(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(20);
        layout.addView(textView);
    }

    protected void addChoice(String label, Runnable choice) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> {
            choice.run();
            Game.goToNextActivity(this);
        });
        layout.addView(button);
    }

    private String parameters() {
        Game game = Game.currentGame;
        int titleId = getResources().getIdentifier("title_game_" + game.mnemonic.toLowerCase(), "string", getPackageName());
        String text = getString(R.string.step_parameters, getString(titleId), game.level,
                game.mode == null ? "-" : game.mode, Game.nbPlayer,
                getString(Game.dualSpeed ? R.string.step_yes : R.string.step_no),
                getString(game.onlineMode ? R.string.step_yes : R.string.step_no));
        if (getIntent().hasExtra(EXTRA_SAVED_GAME)) {
            text += "\n" + getString(getIntent().getBooleanExtra(EXTRA_SAVED_GAME, false) ? R.string.step_saved_game : R.string.step_new_game);
        }
        return text;
    }
}
