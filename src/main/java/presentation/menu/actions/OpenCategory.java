/*
 * Turns a tap on a category row into a games list. action casts its data to the category name and
 * asks ComposerUtils for that category's games. It then passes them, with the stored adapter, game
 * action, view model and sliding, to a new OpenMore titled by the category and runs its action.
 */
package presentation.menu.actions;

import android.view.View;

import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.games.breaktime.adapters.GamesAdapter;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;

import utils.ComposerUtils;

/**
 * Opens the list of a category's visible games, given the category's name. A tap on a game goes
 * to the game action.
 */
public class OpenCategory implements IAction {
    private final GamesAdapter gamesAdapter;
    private final openGame gameAction;
    private final MenuViewModel menuViewModel;
    private final Sliding sliding;

    public OpenCategory(GamesAdapter gamesAdapter, openGame gameAction, MenuViewModel menuViewModel, Sliding sliding) {
        this.gamesAdapter = gamesAdapter;
        this.gameAction = gameAction;
        this.menuViewModel = menuViewModel;
        this.sliding = sliding;
    }

    @Override
    public void action(TouchType touchType, Object data, View view) {
        // data must be a String, or this cast throws ClassCastException.
        String category = (String) data;
        // The context is taken from the tapped view. OpenMore's action gets null data because
        // everything it needs is passed to its constructor.
        new OpenMore<>(category, ComposerUtils.getGamesOfCategory(view.getContext(), category), gamesAdapter, gameAction, view.getContext(), menuViewModel, sliding)
                .action(touchType, null, view);
    }
}
