package utils;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.presentation.menu.DefaultAdapter;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.SectionTag;

import java.util.List;

/**
 * This class retrieves the Adapter, DataAdapter via the RecyclerView
 * and updates the data of the DataAdapter.
 */

public class ComposerController {
    /**
     * Every section is located by tag. Its RecyclerView must carry its SectionTag as tag and hold
     * a DefaultAdapter.
     */
    private View rootView;
    private static final String TAG = "ComposerController";

    public ComposerController(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Set data into a DataAdapter
     *
     * @param mnemo The tag of the section where we want to send the data
     * @param data  The data to send (Strings or CustomSettings)
     */
    public void updateCustomData(SectionTag mnemo, List data) {
        // findViewWithTag compares with equals across rootView and all its descendants. A section
        // missing from this hierarchy gives null, and nothing is updated.
        RecyclerView recyclerView = rootView.findViewWithTag(mnemo);
        if (recyclerView != null) {
            // Any adapter other than DefaultAdapter throws ClassCastException here, and a null
            // adapter fails on the next line.
            DefaultAdapter defaultAdapter = (DefaultAdapter) recyclerView.getAdapter();
            DataAdapter adapter = defaultAdapter.getSectionAdapter();
            Log.e(TAG, "adapter : " + adapter);
            if (adapter != null) {
                // The list is wrapped as custom data in a new Section, which replaces the data the
                // adapter held before.
                adapter.setData(customDataToSectionList(data));
            }
        } else {
            Log.e(TAG, "recyclerView == null");
        }
    }

    /**
     * Call it when you add/remove a section
     */
    public void refreshComposer(RecyclerView recyclerView) {
        DefaultAdapter adapter = (DefaultAdapter) recyclerView.getAdapter();
    }

    /**
     * Set data into a DataAdapter
     *
     * @param mnemo The tag of the section where we want to send the data
     * @param data  The sub sections to send
     */
    public void updateSectionData(SectionTag mnemo, List<Section> data) {
        RecyclerView recyclerView = rootView.findViewWithTag(mnemo);
        if (recyclerView != null) {
            DefaultAdapter defaultAdapter = (DefaultAdapter) recyclerView.getAdapter();
            DataAdapter adapter = defaultAdapter.getSectionAdapter();
            Log.e("updateCustomData", "adapter : " + adapter);
            if (adapter != null) {
                // The list is wrapped as sub sections in a new Section, which replaces the
                // previous data.
                adapter.setData(stringToSection(data));
            }
        }
    }

    /**
     * Hide section. Set visibility of the section's RecyclerView to gone.
     *
     * @param mnemo The tag of the section we want to hide
     */
    public void hideSection(SectionTag mnemo) {
        RecyclerView recyclerView = rootView.findViewWithTag(mnemo);
        Log.e(TAG, "hideSection : " + mnemo + " " + recyclerView);
        if (recyclerView != null) {
            // GONE leaves no space in the layout, unlike INVISIBLE. A tag that is not found is
            // ignored.
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Show section. Set visibility of the section's RecyclerView to visible.
     *
     * @param mnemo The tag of the section we want to show
     */
    public void showSection(SectionTag mnemo) {
        RecyclerView recyclerView = rootView.findViewWithTag(mnemo);
        Log.e(TAG, "showSection : " + mnemo + " " + recyclerView);
        if (recyclerView != null) {
            // A tag that is not found is ignored, just as in hideSection.
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method builds a Section containing a List of CustomSettings. The Section will be used later as a DataAdapter object for a recyclerview.
     *
     * @param data The List containing the data to display on the screen.
     * @return Section containing all the CustomSettings.
     */
    private Section customDataToSectionList(List data) {
        // data must not be null, because size() is read even for this log line.
        Log.e("customDataToSectionList", "data : " + data.size());
        Section section = new Section<>();
        section.setCustomData(data);
        return section;
    }

    /**
     * This method builds a Section containing a List of sub sections. The Section will be used later as a DataAdapter object for a recyclerview.
     *
     * @param data The List of sub sections to display on the screen.
     * @return Section containing all the sub sections.
     */
    private Section stringToSection(List<Section> data) {
        Section section = new Section<>();
        section.setSubSections(data);
        return section;
    }
}
