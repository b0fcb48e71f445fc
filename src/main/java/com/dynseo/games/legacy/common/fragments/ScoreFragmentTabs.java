/*
 * The activity only hosts StatsFragment in android.R.id.content. The fragment builds the visible
 * content in code: a title and a horizontal RecyclerView. The RecyclerView's StatsAdapter gets one
 * section holding every StatsCard.StatsDataType value. The MenuViewModel is taken from the
 * activity, so the adapter shares the view model instance held for the hosting activity.
 * FilterDays and FilterGames each have a single value and are not used in this file.
 */
package com.dynseo.games.legacy.common.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.utils.StatsCard;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;

import java.util.Arrays;

import presentation.main.builders.SectionBuilder;
import presentation.menu.adapters.StatsAdapter;

/**
 * The statistics screen: a row of cards, one per statistics type, for the current person's
 * results of the last 7 days, through StatsAdapter.
 */
public class ScoreFragmentTabs extends AppCompatActivity {

    /** How many days back the statistics go. */
    public enum FilterDays {
        /**
         * This is the only period. getValue returns 7 for it.
         */
        LAST_7(7);

        private final int value;

        FilterDays(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Which games the statistics count: THINKS, the brain-training games, is all of them. */
    public enum FilterGames {
        /**
         * This is the only filter value.
         */
        THINKS
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a first start. After recreation, the fragment manager restores
        // StatsFragment itself, and adding it again would put a second copy on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new StatsFragment())
                    .commit();
        }
    }

    /** The screen's content: its title and the list of cards. */
    public static class StatsFragment extends Fragment {

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(requireContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            // Converts 16 dp to pixels. For example, density 3.0 gives 48 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            layout.setPadding(padding, padding, padding, padding);

            TextView title = new TextView(requireContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            title.setText(R.string.stats_title);
            layout.addView(title);

            // Scoping to requireActivity rather than the fragment returns the activity's
            // MenuViewModel, which is the same instance as any other lookup made from this
            // activity.
            MenuViewModel menuViewModel = new ViewModelProvider(requireActivity()).get(MenuViewModel.class);
            // TypeOfRecycler.HORIZONTAL matches the horizontal LinearLayoutManager set on the
            // RecyclerView below.
            StatsAdapter statsAdapter = new StatsAdapter(menuViewModel, this, TypeOfRecycler.HORIZONTAL);
            // The section is built from all StatsDataType values, so a new value shows up as one
            // more card without any change here.
            statsAdapter.setData(SectionBuilder.create(statsAdapter)
                    .withCustomData(Arrays.asList(StatsCard.StatsDataType.values()))
                    .build(), menuViewModel, null);
            RecyclerView recyclerView = new RecyclerView(requireContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(statsAdapter);
            // Full width, with the height wrapping the cards so the row is only as tall as they
            // are.
            layout.addView(recyclerView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return layout;
        }
    }
}
