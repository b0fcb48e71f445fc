/*
 * Maps each mood rating, from 6 for AWESOME down to 1 for TERRIBLE, to its label string, drawable
 * and color resources. ComposerUtils.getMood scans the entries for the id equal to a result's
 * first score.
 */
package utils;

import com.dynseo.stimart.papy.R;

public enum MoodEnum {
    AWESOME(6, R.string.mood_0, R.drawable.mood_awesome, com.dynseo.games.R.color.mood_color1),
    GOOD(5, R.string.mood_1, R.drawable.mood_good, com.dynseo.games.R.color.mood_color2),
    OK(4, R.string.mood_2, R.drawable.mood_ok, com.dynseo.games.R.color.mood_color3),
    BORED(3, R.string.mood_3, R.drawable.mood_bored, com.dynseo.games.R.color.mood_color4),
    BAD(2, R.string.mood_4, R.drawable.mood_bad, com.dynseo.games.R.color.mood_color5),
    TERRIBLE(1, R.string.mood_5, R.drawable.mood_terrible, com.dynseo.games.R.color.mood_color6);

    /**
     * Rating stored in a result's score and used as lookup key; each entry has its own id.
     */
    private final int id;
    /**
     * String resource ID of the label, not the text itself; the caller resolves it with getString.
     */
    private final int mood;
    private final int drawable;
    private final int color;

    MoodEnum(int id, int mood, int drawable, int color) {
        this.id = id;
        this.mood = mood;
        this.drawable = drawable;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getId() {
        return id;
    }

    public int getMood() {
        return mood;
    }
}
