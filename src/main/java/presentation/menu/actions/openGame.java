package presentation.menu.actions;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dynseo.games.legacy.common.models.Game;
import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;

/**
 * Opens a game: makes it the current game and starts the first screen of its chain (the
 * game-parameters sheet unless the chain was set otherwise). The game is the mnemonic a tile
 * passes, or, when none is passed (a banner tap), the one given at construction.
 */
public class openGame<T> implements IAction {
    private final Context context;
    private final String mnemo;

    public openGame(MenuViewModel viewModel, Context context, FragmentManager fragmentManager) {
        this(viewModel, context, fragmentManager, null);
    }

    public openGame(MenuViewModel viewModel, Context context, FragmentManager fragmentManager, String mnemo) {
        this.context = context;
        this.mnemo = mnemo;
    }

    @Override
    public void action(TouchType touchType, Object data, View view) {
        Game.currentGame = Game.getGameByMnemo(data == null ? mnemo : (String) data);
        Game.goToNextActivity((Activity) context);
    }
}
