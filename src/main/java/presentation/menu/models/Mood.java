/*
 * Builds one mood choice in code: a vertical, centred column on the given colour, with the picture
 * above the word. When tapped, it opens a short-lived ExtractorGames, inserts a result dated now
 * under the mood game number for the current person, and closes the extractor again. It then
 * dismisses the owning sheet whether or not a result was written, so a tap with no current person
 * only closes the sheet.
 */
package presentation.menu.models;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dynseo.games.legacy.common.dao.ExtractorGames;
import com.dynseo.games.legacy.common.models.Result;
import com.dynseo.games.legacy.common.models.Score;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.common.models.Person;

import java.util.Date;

import features.moods.MoodBottomSheet;

/**
 * One choice of the mood sheet: the mood's picture and word on its colour. A tap records the
 * mood's value as score1 of a result of the current person, then closes the sheet.
 */
@SuppressLint("ViewConstructor")
public class Mood extends LinearLayout {

    public Mood(MoodBottomSheet owner, int colorRes, int drawableRes, int stringRes, int moodValue, MenuViewModel menuViewModel) {
        super(owner.getContext());
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // A width of 0 with weight 1 splits the row evenly, so with three choices each takes a
        // third.
        setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));

        ImageView picture = new ImageView(getContext());
        picture.setImageResource(drawableRes);
        addView(picture);

        TextView word = new TextView(getContext());
        word.setText(stringRes);
        word.setGravity(Gravity.CENTER);
        addView(word);

        setOnClickListener(view -> {
            if (Person.currentPerson != null) {
                ExtractorGames extractor = new ExtractorGames(getContext());
                extractor.open();
                extractor.insertResult(new Result(Person.currentPerson.getId(), Result.MOOD_GAME_NUMBER, new Score(moodValue), new Date()));
                extractor.close();
            }
            owner.dismiss();
        });
    }
}
