package presentation.main.composers.coach;

import presentation.main.composers.ComposedTabFragment;
import utils.IComposer;

/**
 * Coach tab. Its view comes from CoachComposer.
 */
public class CoachFragment extends ComposedTabFragment {

    @Override
    protected IComposer composer() {
        return new CoachComposer();
    }
}
