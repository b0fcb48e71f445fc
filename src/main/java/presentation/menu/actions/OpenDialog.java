package presentation.menu.actions;

import android.view.View;

import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.presentation.menu.GoodHabit;
import com.dynseolibrary.utils.BottomSheetProvider;

import features.coach_tips.CoachTipsBottomSheet;

/**
 * Shows the bottom sheet it holds. The coach tips sheet shows a tip: the one a tap passes, or,
 * when none is passed, the one given at construction.
 */
public class OpenDialog<T> implements IAction {
    private final BottomSheetProvider sheet;
    private final T data;

    public OpenDialog(BottomSheetProvider sheet) {
        this(sheet, null);
    }

    public OpenDialog(BottomSheetProvider sheet, T data) {
        this.sheet = sheet;
        this.data = data;
    }

    @Override
    public void action(TouchType touchType) {
        open(data);
    }

    @Override
    public void action(TouchType touchType, Object data) {
        open(data == null ? this.data : data);
    }

    @Override
    public void action(TouchType touchType, Object data, View view) {
        open(data == null ? this.data : data);
    }

    private void open(Object data) {
        if (sheet instanceof CoachTipsBottomSheet) {
            ((CoachTipsBottomSheet) sheet).show((GoodHabit) data);
        } else {
            sheet.show();
        }
    }
}
