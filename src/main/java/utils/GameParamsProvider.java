package utils;

import android.app.Activity;

import com.dynseo.games.legacy.common.models.Game;
import com.dynseo.stimart.common.models.Person;
import com.dynseolibrary.platform.AppManager;

/**
 * Prepares what a game's parameters sheet reads when it opens.
 */
public class GameParamsProvider {

    /**
     * Makes sure the app manager exists (the sheet asks it for the language and the account's
     * rights), and sets the player choices to match the sheet's first tab, one player, whose
     * listener does not run when the sheet opens: one player, no buzzer, not online.
     */
    public static void setup(Game game, Person person, Activity activity) {
        AppManager.getAppManager(activity);
        Game.nbPlayer = 1;
        Game.dualSpeed = false;
        game.onlineMode = false;
    }
}
