/*
 * Shows a bottom-sheet dialog offering six mood choices, each built as a Mood view tied to the
 * menu view model. The constructor hands the layout and root ids to BottomSheetProvider; onCreate
 * must call the superclass first so the mood container exists before it is filled.
 */
package features.moods;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;
import com.dynseolibrary.utils.BottomSheetDisplayType;
import com.dynseolibrary.utils.BottomSheetProvider;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import presentation.menu.models.Mood;

public class MoodBottomSheet extends BottomSheetProvider {
    private static final String TAG = "MoodBottomSheet";
    private final MenuViewModel menuViewModel;

    public MoodBottomSheet(Context context, MenuViewModel menuViewModel) {
        super(context, R.layout.dialog_mood, R.id.dialog_root, BottomSheetDisplayType.DEFAULT_DISPLAYING);
        this.menuViewModel = menuViewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);

        // These three arrays are read together by index, so index i pairs one drawable, text and
        // colour; their order must stay aligned.
        int [] moodIds = {com.dynseo.games.R.drawable.mood_terrible, com.dynseo.games.R.drawable.mood_bad, com.dynseo.games.R.drawable.mood_bored,
                com.dynseo.games.R.drawable.mood_ok, com.dynseo.games.R.drawable.mood_good, com.dynseo.games.R.drawable.mood_awesome };
        int [] moodTextsIds = { com.dynseo.games.R.string.mood_5,com.dynseo.games.R.string.mood_4, com.dynseo.games.R.string.mood_3,
                com.dynseo.games.R.string.mood_2, com.dynseo.games.R.string.mood_1,  com.dynseo.games.R.string.mood_0};

        int [] moodColorIds = {com.dynseo.games.R.color.mood_color6, com.dynseo.games.R.color.mood_color5, com.dynseo.games.R.color.mood_color4,
                com.dynseo.games.R.color.mood_color3, com.dynseo.games.R.color.mood_color2, com.dynseo.games.R.color.mood_color1};

        LinearLayout moodLayout = findViewById(R.id.mood_layout);
        // Clears any existing children so only the generated mood views remain.
        moodLayout.removeAllViews();

        // Iterating backwards adds index 5 (awesome, value 6) first and index 0 (terrible, value
        // 1) last.
        for (int i = moodIds.length -1; i>=0; i--) {
            moodLayout.addView(new Mood(this, moodColorIds[i], moodIds[i], moodTextsIds[i], i+1, menuViewModel));
        }
    }

    /**
     * Returns this dialog itself, since the provider is a BottomSheetDialog subtype.
     */
    public BottomSheetDialog getDialog() {
        return this;
    }
}
