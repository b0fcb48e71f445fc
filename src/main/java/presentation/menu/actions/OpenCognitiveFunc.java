/*
 * Turns a tap on a cognitive function row into a games list. The mnemonic in data is looked up
 * through CognitiveFunctionManager, and the function's games are taken in descending intensity
 * order. A new OpenMore, titled with the function's name, is then built with the stored adapter,
 * game action, view model, sliding and context, and run.
 */
package presentation.menu.actions;

import android.content.Context;
import android.view.View;

import com.dynseo.games.legacy.common.models.CognitiveFunction;
import com.dynseo.games.legacy.common.utils.CognitiveFunctionManager;
import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.games.breaktime.adapters.GamesAdapter;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the list of a cognitive function's games, the most intense first, given the function's
 * mnemonic. A tap on a game goes to the game action.
 */
public class OpenCognitiveFunc implements IAction {
    private final GamesAdapter gamesAdapter;
    private final openGame gameAction;
    private final MenuViewModel menuViewModel;
    private final Sliding sliding;
    /**
     * Unlike OpenCategory, this class keeps the context from construction instead of taking it
     * from the tapped view.
     */
    private final Context context;

    public OpenCognitiveFunc(GamesAdapter gamesAdapter, openGame gameAction, MenuViewModel menuViewModel, Sliding sliding, Context context) {
        this.gamesAdapter = gamesAdapter;
        this.gameAction = gameAction;
        this.menuViewModel = menuViewModel;
        this.sliding = sliding;
        this.context = context;
    }

    @Override
    public void action(TouchType touchType, Object data, View view) {
        CognitiveFunction cognitiveFunction = CognitiveFunctionManager.getCognitiveFunctionByMnemonic((String) data);
        // The keys of the intensity-sorted map are copied into a list in their iteration order,
        // because OpenMore takes a List rather than a key set.
        List<String> games = new ArrayList<>(cognitiveFunction.sortedByIntensityDesc().keySet());
        new OpenMore<>(cognitiveFunction.getName(), games, gamesAdapter, gameAction, context, menuViewModel, sliding)
                .action(touchType, null, view);
    }
}
