package com.dynseo.games.presentation.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;

import java.util.List;

/**
 * Puts sections on screen: one list per section, tagged with the section's tag and holding a
 * DefaultAdapter, appended to the recycler_view_container of the given view in the sections'
 * order. A hidden section is made but stays GONE until it is shown.
 */
public class SectionFactory {

    /**
     * @param fragmentRoot the whole screen the body belongs to
     * @param bodyView     the view that holds recycler_view_container (the list side when sliding)
     */
    public static void createSection(View fragmentRoot, LayoutInflater inflater, View bodyView, List<Section> sections, MenuViewModel menuViewModel, Sliding sliding) {
        ViewGroup container = bodyView.findViewById(R.id.recycler_view_container);
        for (Section section : sections) {
            if (section.getAdapter() != null) {
                section.getAdapter().setData(section, menuViewModel, sliding);
            }
            RecyclerView recyclerView = new RecyclerView(inflater.getContext());
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setTag(section.getSectionTag());
            recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            recyclerView.setAdapter(new DefaultAdapter(section));
            recyclerView.setVisibility(section.isHidden() ? View.GONE : View.VISIBLE);
            container.addView(recyclerView);
        }
    }
}
