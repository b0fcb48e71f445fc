/*
 * Builds a new full-screen dialog from the menu detail layout on each tap. It fills the dialog by
 * wrapping the stored list in a one-off Section handed to SectionFactory, which binds it through
 * the stored adapter and item action. The two public constructors decide which of subtitle and
 * sliding are set: one takes a sliding mode with no subtitle, the other a subtitle with sliding
 * off. Nothing is kept between taps, so each tap inflates a fresh screen and the tapped object is
 * ignored.
 */
package presentation.menu.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.SectionFactory;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;

import java.util.Collections;
import java.util.List;

/**
 * A see-all link's action: shows the whole list on a screen of its own (title, subtitle where
 * given, the list through the given adapter, whose items run the given action), closed with its
 * back button or the back key. T is the type of the list's items.
 */
public class OpenMore<T> implements IAction {

    private final String title;
    private final String subTitle;
    private final List data;
    private final DataAdapter adapter;
    private final IAction itemAction;
    private final Context context;
    private final MenuViewModel menuViewModel;
    private final Sliding sliding;

    public OpenMore(String title, List data, DataAdapter adapter, IAction itemAction, Context context, MenuViewModel menuViewModel, Sliding sliding) {
        this(title, null, data, adapter, itemAction, context, menuViewModel, sliding);
    }

    public OpenMore(String title, String subTitle, List data, DataAdapter adapter, IAction itemAction, Context context, MenuViewModel menuViewModel) {
        // Subtitled lists always pass SLIDING_INACTIVE to the section factory.
        this(title, subTitle, data, adapter, itemAction, context, menuViewModel, Sliding.SLIDING_INACTIVE);
    }

    private OpenMore(String title, String subTitle, List data, DataAdapter adapter, IAction itemAction, Context context, MenuViewModel menuViewModel, Sliding sliding) {
        this.title = title;
        this.subTitle = subTitle;
        this.data = data;
        this.adapter = adapter;
        this.itemAction = itemAction;
        this.context = context;
        this.menuViewModel = menuViewModel;
        this.sliding = sliding;
    }

    @Override
    public void action(TouchType touchType, Object tapped, View view) {
        // The inflater is taken from the dialog's context so the inflated views pick up the
        // MenuFullScreen theme.
        AppCompatDialog dialog = new AppCompatDialog(context, R.style.MenuFullScreen);
        LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
        View screen = inflater.inflate(R.layout.menu_detail_screen, null);
        ((TextView) screen.findViewById(R.id.detail_title)).setText(title);
        screen.findViewById(R.id.detail_back).setOnClickListener(v -> dialog.dismiss());
        // Only the subtitle, item action, adapter and data are set in this Section, and its
        // sub-section list is empty. The stored list goes in as the section's data, so the adapter
        // receives it when the factory binds the section.
        Section list = new Section<>(null, null, null, subTitle, null, null, null, Collections.emptyList(), itemAction, null, adapter, this.data, null, 0, 0, 0, 0, 0, false);
        SectionFactory.createSection(screen, inflater, screen, Collections.singletonList(list), menuViewModel, sliding);
        dialog.setContentView(screen);
        dialog.show();
    }
}
