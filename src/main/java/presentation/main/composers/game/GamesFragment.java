package presentation.main.composers.game;

import presentation.main.composers.ComposedTabFragment;
import utils.IComposer;

/**
 * Games tab. Its view comes from GamesComposer.
 */
public class GamesFragment extends ComposedTabFragment {

    @Override
    protected IComposer composer() {
        return new GamesComposer();
    }
}
