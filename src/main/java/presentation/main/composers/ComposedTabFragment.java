package presentation.main.composers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.common.models.Person;

import utils.IComposer;

/**
 * A menu tab whose view comes from its composer, composed again when another person is chosen.
 */
public abstract class ComposedTabFragment extends Fragment {

    private MenuViewModel menuViewModel;
    private FrameLayout root;
    private Person composedFor;

    /**
     * The composer that describes this tab.
     */
    protected abstract IComposer composer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.menuViewModel = new ViewModelProvider(requireActivity()).get(MenuViewModel.class);
        // Composed again for the person chosen in the profiles sheet.
        menuViewModel.getCurrentPerson().observe(this, person -> {
            if (root != null && person != composedFor) compose();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(requireContext());
        compose();
        return root;
    }

    private void compose() {
        composedFor = Person.currentPerson;
        root.removeAllViews();
        root.addView(composer().compose(requireActivity(), menuViewModel, this).composeView(getLayoutInflater(), root, menuViewModel, this));
    }
}
