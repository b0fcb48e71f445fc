/*
 * Starts the launcher activity and checks that its menu screen is built: the profile button
 * exists, the dialogMenu view is shown, and the games, coach and settings tab titles appear among
 * the visible texts.
 */
package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dynseo.stimart.papy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import legacy.MenuAppliActivity;
import support.Screens;

/**
 * The launcher starts and shows its menu screen: the profile button, the menu button and the
 * three tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void launcherShowsTheMenuScreen() {
        MenuAppliActivity activity = Screens.start(MenuAppliActivity.class);
        View root = activity.findViewById(R.id.menu_relative_layout);

        assertNotNull(root.findViewById(R.id.menu_button_profile));
        // isShown requires this view and all its ancestors to be visible, not just the view to
        // exist.
        assertTrue(root.findViewById(com.dynseo.games.R.id.dialogMenu).isShown());
        List<String> texts = Screens.texts(root);
        // The titles are looked up from resources, so the check follows the strings of the current
        // locale.
        for (int title : new int[]{R.string.tab_title_games, R.string.tab_title_coach, R.string.tab_title_settings}) {
            assertTrue(texts.toString(), texts.contains(activity.getString(title)));
        }
    }
}
