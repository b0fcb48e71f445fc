package presentation.menu.actions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.SectionFactory;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.games.utils.OrientationUtils;
import com.dynseo.stimart.papy.R;

import java.util.List;

/**
 * Opens a row's sub-sections as a detail screen. Where the body shows a detail pane (a sliding
 * body on a landscape tablet) they replace the pane's content beside the list; elsewhere they
 * cover the whole menu screen, with a back button, until back is pressed. Sections inside a detail
 * screen open their own rows as screens of their own.
 */
public class OpenSlidingFragment implements IAction {

    private final FragmentManager fragmentManager;
    private final MenuViewModel menuViewModel;
    private final Context context;
    private boolean paneFilled;

    public OpenSlidingFragment(FragmentManager fragmentManager, MenuViewModel menuViewModel, SlidingPaneLayout slidingPaneLayout, Context context) {
        this.fragmentManager = fragmentManager;
        this.menuViewModel = menuViewModel;
        this.context = context;
    }

    @Override
    public void action(TouchType touchType, Section section, Sliding sliding, View itemView, int position, int itemCount) {
        DetailFragment detail = new DetailFragment();
        detail.title = section.getTitle();
        detail.sections = section.getSubSections();
        detail.menuViewModel = menuViewModel;
        if (Sliding.SLIDING_ACTIVE.equals(sliding) && OrientationUtils.isTabletInLandscape(context)) {
            // A row not yet on screen was not tapped: it is a list's first row opening itself on
            // a tablet, and only the first such row fills the pane.
            if (paneFilled && !itemView.isAttachedToWindow()) {
                return;
            }
            paneFilled = true;
            fragmentManager.beginTransaction().replace(R.id.detail_container, detail).commit();
        } else {
            detail.withBack = true;
            fragmentManager.beginTransaction().add(R.id.detail_screen_container, detail).addToBackStack(null).commit();
        }
    }

    /**
     * The detail screen: the row's title over its sub-sections.
     */
    public static class DetailFragment extends Fragment {

        private String title;
        private List<Section> sections;
        private MenuViewModel menuViewModel;
        private boolean withBack;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Rebuilt by the system without its sections: the menu is composed anew, so it goes.
            if (sections == null) {
                getParentFragmentManager().beginTransaction().remove(this).commit();
            } else if (withBack) {
                requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        getParentFragmentManager().popBackStack();
                    }
                });
            }
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (sections == null) {
                return null;
            }
            View view = inflater.inflate(R.layout.menu_detail_screen, container, false);
            ((TextView) view.findViewById(R.id.detail_title)).setText(title);
            View back = view.findViewById(R.id.detail_back);
            if (withBack) {
                back.setOnClickListener(v -> getParentFragmentManager().popBackStack());
            } else {
                back.setVisibility(View.GONE);
            }
            SectionFactory.createSection(view, inflater, view, sections, menuViewModel, Sliding.SLIDING_INACTIVE);
            return view;
        }
    }
}
