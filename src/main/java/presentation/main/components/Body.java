/*
 * Builds the body of a menu screen from a list of sections. getView inflates the body layout, lets
 * setSliding choose between a two-pane layout and a single vertical container, then hands the
 * screen root, the new body view and the sections to SectionFactory, which fills them in. The
 * sliding mode and the device orientation decide whether the detail pane and its divider are
 * shown.
 */
package presentation.main.components;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.legacy.common.utils.IComponent;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.SectionFactory;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.games.utils.OrientationUtils;
import com.dynseo.stimart.papy.R;

import java.util.List;

import utils.DebugSection;

public class Body<T, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder> & DataAdapter<T>> implements IComponent {
    private static final String TAG = "Body";

    private Sliding sliding;
    private SlidingPaneLayout slidingPaneLayout;
    private List<Section> sectionList;

    /**
     * With this constructor sliding stays null, which setSliding treats like an inactive mode.
     */
    public Body(List<Section> sectionList) {
        this.sectionList = sectionList;
    }

    public Body(Sliding sliding, List<Section> sectionList, SlidingPaneLayout slidingPaneLayout) {
        this.sliding = sliding;
        this.sectionList = sectionList;
        this.slidingPaneLayout = slidingPaneLayout;
    }


    /**
     * Two panes are used only on a tablet in landscape with sliding set to SLIDING_ACTIVE; the
     * same screen on a phone, or in portrait, gets the single container. The view argument must be
     * the screen root, since the two temporary_solution views are looked up there and not in the
     * body layout, and both branches add a child to linearLayout, so each call adds one more
     * container.
     */
    public void setSliding(View view, LayoutInflater inflater, LinearLayout linearLayout, Context context) {
        FragmentContainerView fragmentContainerView;

        boolean isSlidingPaneLayout = OrientationUtils.isTabletInLandscape(context) && sliding != null && sliding.equals(Sliding.SLIDING_ACTIVE);
        Log.i(TAG, "is sliding pane layout : " + isSlidingPaneLayout + " - " + sliding + " - " + OrientationUtils.isTabletInLandscape(context));


        if (isSlidingPaneLayout) {
            view.findViewById(R.id.temporary_solution_slide_pane).setVisibility(View.VISIBLE);
            view.findViewById(R.id.temporary_solution_divider_slide_pane).setVisibility(View.VISIBLE);
            View v = inflater.inflate(R.layout.sliding_layout, linearLayout, false);
            fragmentContainerView = v.findViewById(R.id.detail_container);
            fragmentContainerView.setId(R.id.detail_container);
            linearLayout.addView(v);
        } else {
            view.findViewById(R.id.temporary_solution_slide_pane).setVisibility(View.GONE);
            view.findViewById(R.id.temporary_solution_divider_slide_pane).setVisibility(View.GONE);
            LinearLayout recyclerViewContainer = new LinearLayout(context);
            recyclerViewContainer.setId(R.id.recycler_view_container);
            recyclerViewContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            recyclerViewContainer.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(recyclerViewContainer);
        }
    }

    @Override
    public View getView(View view, LayoutInflater inflater,  ViewGroup container, MenuViewModel menuViewModel, androidx.fragment.app.Fragment parentFragment) {
        View v =  inflater.inflate(R.layout.generic_body_view, container, false);

        LinearLayout frameContainer = v.findViewById(R.id.frame_container);

        Log.i("SlidingPaneLayout", String.valueOf(sliding));
        // setSliding runs first so the pane or container it adds is already part of v when v is
        // handed to SectionFactory.createSection.
        setSliding(view, inflater, frameContainer, inflater.getContext());
        Log.i(TAG, "READY : " + view);
        SectionFactory.createSection(view, inflater, v, sectionList, menuViewModel, sliding);
        DebugSection.iterate(sectionList, 1);
        return v;
    }

    public Sliding getSliding() {
        return sliding;
    }
}
