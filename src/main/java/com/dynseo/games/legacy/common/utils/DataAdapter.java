package com.dynseo.games.legacy.common.utils;

import androidx.fragment.app.Fragment;

import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;

/**
 * The data side of a section's adapter: SectionFactory hands it its section, ComposerController
 * replaces that section later. An adapter that takes no data keeps the default no-op setters.
 */
public interface DataAdapter<T> {

    /**
     * The fragment the adapter works for.
     */
    Fragment getFragmentManager();

    /**
     * How the section's list is laid out.
     */
    TypeOfRecycler getRecyclerViewType();

    default void setData(Section section) {
    }

    default void setData(Section section, MenuViewModel menuViewModel, Sliding sliding) {
    }
}
