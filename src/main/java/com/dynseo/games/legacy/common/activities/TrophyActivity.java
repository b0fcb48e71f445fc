/*
 * Builds the whole screen in code, with no layout file. onCreate fills a padded vertical list with
 * a title, then either one notice or one line per trophy from Trophy.getTrophies. It wraps that
 * list in a ScrollView so that a long list scrolls. addLine gives every line the same look.
 */
package com.dynseo.games.legacy.common.activities;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.models.Trophy;
import com.dynseo.stimart.common.models.Person;

/**
 * Lists the current person's trophies, each with whether it is won.
 */
public class TrophyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels for this screen. For example, at density 2.0 this gives 32 px,
        // and the cast drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        list.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        title.setText(R.string.trophies_title);
        list.addView(title);

        // With nobody chosen there is no id to look trophies up by, so a single notice line is
        // shown instead.
        if (Person.currentPerson == null) {
            addLine(list, getString(R.string.trophies_no_profile));
        } else {
            for (Trophy trophy : Trophy.getTrophies(this, Person.currentPerson.getId())) {
                // Each line reads as the trophy title, a colon, then the won or not-won text.
                addLine(list, getString(trophy.getTitleId()) + ": "
                        + getString(trophy.isAwarded() ? R.string.trophy_awarded : R.string.trophy_not_awarded));
            }
        }
        // A ScrollView holds one child, so the whole list goes into it as one view.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }

    private void addLine(LinearLayout list, String text) {
        TextView line = new TextView(this);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        line.setText(text);
        list.addView(line);
    }
}
