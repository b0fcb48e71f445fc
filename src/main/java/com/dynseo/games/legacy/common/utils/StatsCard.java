/*
 * A card view that shows one statistic about a person's results. The constructor lays out a title
 * taken from the card's StatsDataType and an empty value line. loadData reads the person's results
 * through ExtractorGames and writes the figure for that type into the value line. The card shows
 * no figure until loadData runs.
 */
package com.dynseo.games.legacy.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.dao.ExtractorGames;
import com.dynseo.games.legacy.common.fragments.ScoreFragmentTabs;
import com.dynseo.games.legacy.common.models.Result;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A statistics card: one figure (its StatsDataType) computed from a person's results since a
 * date, under its title.
 */
public class StatsCard extends LinearLayout {

    /** What a card shows. */
    public enum StatsDataType {
        /**
         * Each constant carries the string resource of its card's title.
         */
        GAMES_PLAYED(R.string.stats_games_played),
        DAYS_PLAYED(R.string.stats_days_played),
        AVERAGE_SCORE(R.string.stats_average_score);

        private final int titleId;

        StatsDataType(int titleId) {
            this.titleId = titleId;
        }
    }

    private final StatsDataType type;
    private final TextView value;

    public StatsCard(Context context, StatsDataType type) {
        super(context);
        this.type = type;
        // The card is vertical, with 16dp of padding on every side and a light blue background
        // whose corners are rounded by 12dp.
        setOrientation(VERTICAL);
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(12));
        background.setColor(Color.rgb(227, 242, 253));
        setBackground(background);

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setText(type.titleId);
        addView(title);
        value = new TextView(context);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        addView(value);
    }

    /**
     * Shows the figure for the person's results since lastDate (yyyy-MM-dd; every result when
     * null). The filter tells which games count: THINKS, the only one, counts every game.
     */
    public void loadData(int personId, String lastDate, ScoreFragmentTabs.FilterGames filter) {
        // Parsing with a ParsePosition returns null instead of throwing when the text does not
        // match, so an unreadable lastDate is handled like null.
        Date since = lastDate == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(lastDate, new ParsePosition(0));
        ExtractorGames extractorGames = new ExtractorGames(getContext());
        extractorGames.open();
        List<Result> results = extractorGames.getResults(personId, since);
        extractorGames.close();

        switch (type) {
            case GAMES_PLAYED:
                value.setText(String.valueOf(results.size()));
                break;
            // Counts distinct calendar days in the default time zone: three results on one day and
            // one on the next give 2.
            case DAYS_PLAYED:
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Set<String> days = new HashSet<>();
                for (Result result : results) {
                    days.add(day.format(result.getCreationDate()));
                }
                value.setText(String.valueOf(days.size()));
                break;
            case AVERAGE_SCORE:
                // With no results there is no average, so the card shows the stats_no_score text
                // rather than dividing by zero.
                if (results.isEmpty()) {
                    value.setText(R.string.stats_no_score);
                    break;
                }
                // A long total keeps a large sum of int scores from overflowing.
                long total = 0;
                for (Result result : results) {
                    total += result.getScore().getScore1();
                }
                // Math.round rounds halves up: scores 3 and 4 total 7, and 7 / 2 = 3.5 shows as 4.
                value.setText(String.valueOf(Math.round((double) total / results.size())));
                break;
        }
    }

    private int dp(int value) {
        // Converts dp to pixels using the screen density, and the cast drops any fraction; 16dp at
        // density 1.5 gives 24.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
