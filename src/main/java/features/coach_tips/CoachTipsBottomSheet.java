package features.coach_tips;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dynseo.games.presentation.menu.GoodHabit;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;
import com.dynseolibrary.utils.BottomSheetDisplayType;
import com.dynseolibrary.utils.BottomSheetProvider;

/**
 * The coach tip sheet: one good habit's category icon, title and message. While it shows, the
 * view model holds it and its tip, so that a newly composed coach tab can show the tip again.
 */
public class CoachTipsBottomSheet extends BottomSheetProvider {
    private final MenuViewModel menuViewModel;

    public CoachTipsBottomSheet(Context context, MenuViewModel menuViewModel) {
        super(context, R.layout.dialog_coach_tips, R.id.dialog_root, BottomSheetDisplayType.DEFAULT_DISPLAYING);
        this.menuViewModel = menuViewModel;
        // The dismissal is delivered later, so a sheet that replaced this one keeps its place.
        setOnDismissListener(dialog -> {
            if (menuViewModel.getCurrentBottomSheet() == this) {
                menuViewModel.setCurrentBottomSheet(null);
                menuViewModel.setCurrentGoodHabit(null);
            }
        });
    }

    /**
     * Fills the sheet with goodHabit and shows it.
     */
    public void show(GoodHabit goodHabit) {
        ((ImageView) findViewById(R.id.tip_icon)).setImageResource(menuViewModel.getGoodHabitIcon(goodHabit.getCategory()));
        ((TextView) findViewById(R.id.tip_title)).setText(goodHabit.getTitle());
        ((TextView) findViewById(R.id.tip_message)).setText(goodHabit.getMessage());
        menuViewModel.setCurrentGoodHabit(goodHabit);
        menuViewModel.setCurrentBottomSheet(this);
        show();
    }
}
