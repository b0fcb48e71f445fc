/*
 * Runs a bottom-sheet screen where the player sets up Game.currentGame before starting:
 * difficulty, game mode (plus a secondary mode for the GEO_LOCAL game), one player or a
 * multiplayer style, with instruction rows and an optional description. onCreate builds the dialog
 * first, because every init method finds its views through the dialog field, and then fills the
 * sections in a fixed order. Tab listeners write straight into static Game fields (nbPlayer,
 * dualSpeed) and into Game.currentGame (level, mode, allPurposeParameter, onlineMode). Most
 * changes call initInstructions to refresh the rows. The play button hands off to
 * Game.goToNextActivity, and dismissing the sheet finishes the activity.
 */
package features.game_parameters;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;
import androidx.transition.TransitionManager;

import com.dynseo.games.legacy.common.models.Game;
import com.dynseo.games.legacy.common.models.Instruction;
import com.dynseo.stimart.common.models.AppResourcesManager;
import com.dynseo.stimart.common.models.Person;
import com.dynseo.stimart.papy.R;
import com.dynseolibrary.platform.AppManager;
import com.dynseolibrary.platform.server.Http;
import com.dynseolibrary.tools.ImageLoader;
import com.dynseolibrary.tools.Tools;
import com.dynseolibrary.tools.ui.ImageTextButton;
import com.dynseolibrary.utils.BottomSheetDisplayType;
import com.dynseolibrary.utils.BottomSheetProvider;
import com.dynseolibrary.utils.StimartTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import utils.GameParamsProvider;

public class GameParameters extends AppCompatActivity {

    private static final String TAG = "GameParameters";
    /**
     * Created in initBottomSheet; every view lookup in this class goes through it, so it must
     * exist before any other init method runs.
     */
    private BottomSheetDialog dialog;
    /**
     * Replaced with a new loader, built from the app image path, on each initInstructions call.
     */
    private ImageLoader imageLoader;
    private boolean isDeviceATablet;
    private ImageTextButton playButton;
    /**
     * The four label fields below hold the plain-text form of the multiplayer tab labels. They are
     * filled in initMultiplierModes and compared with tab text in updateGameSettings, so they stay
     * null until the multiplayer tab has been chosen once.
     */
    private String twoPlayersString;
    private String twoPlayersTurnBasedString;
    private String twoPlayersBuzzerString;
    private String onlineString;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once here; each init method uses it to enlarge label text to pixel sizes taken from
        // dimension resources.
        isDeviceATablet = Tools.isDeviceATablet(this);

        GameParamsProvider.setup(Game.currentGame, Person.currentPerson, this);
        // Must run before the findViewById calls below, since dialog is null until initBottomSheet
        // assigns it; it also shows the sheet.
        initBottomSheet();
        playButton = dialog.findViewById(R.id.play_button);

        StimartTextView returnBtn = dialog.findViewById(R.id.return_button);

        if(isDeviceATablet){
            returnBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,  getResources().getDimensionPixelSize(R.dimen.sp22));
        }

        // Play starts the game with whatever values the tab listeners have written into Game at
        // that moment.
        playButton.setOnClickListener(v -> Game.goToNextActivity(this));
        // Dismissing fires the sheet's dismiss listener, which finishes this activity.
        returnBtn.setOnClickListener(v -> dialog.dismiss());

        // The difficulty section stays hidden for games without levels; only initLevel makes it
        // visible.
        if (Game.currentGame.hasLevel) {
            initLevel();
        }

        initGameMode();
        initMultiplayer();
        // Runs after initLevel and initGameMode have set level and mode, so the first instruction
        // rows match the initial selection.
        initInstructions();

        // The more-information section is built only for games whose mnemonic is listed in the
        // more_informations_game_list string array.
        ArrayList<String> gamesList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_informations_game_list)));
        if(gamesList.contains(Game.currentGame.mnemonic))
            initMoreInfo();

        // Tints the whole dialog view tree with the current game's background colour.
        com.dynseo.games.legacy.common.utils.Tools.colorizeAll(this, dialog.findViewById(R.id.dialog_root), getResources().getColor(Game.currentGame.colorGameBackgroundId));
    }

    /**
     * Builds the number-of-players section with a one-player tab and a multiplayer tab. The
     * section is shown only when the game allows at least one of the dual, buzzer, turn-based or
     * online modes. The listener is added after both tabs, so the automatic selection of the first
     * tab does not run it, and Game.nbPlayer keeps its earlier value until a tab is tapped.
     */
    private void initMultiplayer() {
        /*Par défaut*/

        playButton.setEnabled(true);

        TabLayout tabLayout_players = dialog.findViewById(R.id.tabLayout_number_of_players);
        View numberOfPlayersLayout = dialog.findViewById(R.id.number_of_players_layout);
        TabLayout tabLayout_mode = dialog.findViewById(R.id.tabLayout_mode);
        View numberOfPlayersModeLayout = dialog.findViewById(R.id.number_of_players_mode_layout);

        //Set first letter format
        TextView numberOfPlayerLabel = numberOfPlayersLayout.findViewById(R.id.number_of_players_label);
        // Lowercases the label and then uppercases its first character, so "NUMBER OF PLAYERS"
        // becomes "Number of players"; the label text is expected to be non-empty.
        String numberString = numberOfPlayerLabel.getText().toString().toLowerCase();
        numberOfPlayerLabel.setText(numberString.substring(0, 1).toUpperCase()+numberString.substring(1));

        StimartTextView playerLabel = dialog.findViewById(R.id.number_of_players_label);
        StimartTextView modePlayersLabel = dialog.findViewById(R.id.number_of_players_mode_label);

        if(isDeviceATablet){
            playerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp25));
            modePlayersLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp25));
        }

        // True if any one of the four multiplayer flags is set; when all are false the whole
        // section is gone and the mode sub-section is never built.
        boolean showMultiplayerLayout = Game.currentGame.authorizeDualPlayerMode || Game.currentGame.authorizeBuzzerMode || Game.currentGame.authorizeTurnBasedDualMode || Game.currentGame.authorizeOnlineMode;

        Log.e(TAG, "showMultiplayerLayout : " + showMultiplayerLayout);
        setViewVisibility(numberOfPlayersLayout, showMultiplayerLayout);

        String onePlayerString = getString(com.dynseo.games.R.string.one_player);
        String multiplayerString = getString(com.dynseo.games.R.string.menu_multiplayer);

        tabLayout_players.addTab(tabLayout_players.newTab().setText(onePlayerString));
        tabLayout_players.addTab(tabLayout_players.newTab().setText(multiplayerString));

        tabLayout_players.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                removeTabTooltip(tabLayout_players);

                // These tabs got plain getString text, so the cast and the equals checks below
                // match by exact text.
                String tabText = (String) tab.getText();

                // One player clears the buzzer and online flags and hides the mode sub-section.
                // The play button is re-enabled here because an offline online-mode choice may
                // have disabled it.
                if (tabText.equals(onePlayerString)) {
                    Game.nbPlayer = 1;
                    Game.dualSpeed = false;
                    Game.currentGame.onlineMode = false;
                    setViewVisibility(numberOfPlayersModeLayout, false);
                    playButton.setEnabled(true);
                }

                // initMultiplierModes rebuilds the mode tabs and applies the first of them through
                // updateGameSettings, so nbPlayer and related flags are set as soon as multiplayer
                // is chosen.
                if (tabText.equals(multiplayerString)) {
                    initMultiplierModes();
                    setViewVisibility(numberOfPlayersModeLayout, true);

                    //Free answer ('keyboard' mode) isn't available in multiplayer: switch to the button mode with a toast message
                    if (Game.currentGame.mnemonic.equals(Game.CALCULUS.mnemonic)) {
                        if (Game.currentGame.mode.equals("keyboard")) {
                            if (tabLayout_players.getTabAt(tabLayout_players.getSelectedTabPosition()).getText().equals(multiplayerString)) {
                                // Selecting the button-mode tab runs the mode listener from
                                // initGameMode, which rewrites Game.currentGame.mode and refreshes
                                // the instructions; if no tab has that text, nothing changes.
                                selectTabByText(tabLayout_mode, getString(com.dynseo.games.R.string.mode_button));
                                Tools.showToastBackgroundWhite(getApplicationContext(), getString(com.dynseo.games.R.string.free_answer_not_available_in_multiplayer_mode));
                            }
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Changes visibility, then starts a delayed transition on the Material bottom-sheet container,
     * which is looked up by the library id on every call.
     */
    private void setViewVisibility(final View view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        ViewGroup bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        TransitionManager.beginDelayedTransition(bottomSheet);
    }

    /**
     * Selects the first tab whose text, in string form, equals the given text, so tabs built from
     * HTML match their plain words. When no tab matches, the selection is left as it is. Selecting
     * the tab that is already selected reaches only onTabReselected, which every listener here
     * leaves empty.
     */
    private void selectTabByText(TabLayout tabLayout, String text) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getText() != null && tab.getText().toString().equals(text)) {
                tab.select();
                break;
            }
        }
    }

    /**
     * Rebuilds the multiplayer style tabs in a fixed order (dual, turn-based, buzzer, online),
     * adding only the styles the game allows, and then applies the first one. It also stores the
     * plain-text labels that updateGameSettings compares against.
     */
    private void initMultiplierModes() {

        TabLayout tabLayout_players_mode = dialog.findViewById(R.id.tabLayout_number_of_players_mode);
        // The mode tabs are rebuilt every time the multiplayer tab is chosen. Clearing them and
        // their listener first keeps tabs and listeners from being appended twice.
        tabLayout_players_mode.removeAllTabs();
        tabLayout_players_mode.clearOnTabSelectedListeners();

        StimartTextView secondaryModeLabel = dialog.findViewById(R.id.secondary_mode_label);

        // Obtenir la taille en pixels correspondant à sp25
        int returnButtonTextSize = getResources().getDimensionPixelSize(R.dimen.sp25);

        if(isDeviceATablet)
            secondaryModeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, returnButtonTextSize);

        // Extraction des chaînes depuis les ressources
        twoPlayersString = HtmlCompat.fromHtml(getString(R.string.two_players), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
        twoPlayersTurnBasedString = HtmlCompat.fromHtml(getString(R.string.two_players_turn_based), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
        twoPlayersBuzzerString = HtmlCompat.fromHtml(getString(R.string.two_players_buzzer), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
        onlineString = HtmlCompat.fromHtml(getString(R.string.online), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();// Ajouter les onglets selon les modes de jeu
        if (Game.currentGame.authorizeDualPlayerMode) {
            tabLayout_players_mode.addTab(tabLayout_players_mode.newTab().setText(Html.fromHtml(getApplicationContext().getString(com.dynseo.games.R.string.two_players))));
        }

        if (Game.currentGame.authorizeTurnBasedDualMode) {
            tabLayout_players_mode.addTab(tabLayout_players_mode.newTab().setText(Html.fromHtml(getApplicationContext().getString(com.dynseo.games.R.string.two_players_turn_based))));
        }

        if (Game.currentGame.authorizeBuzzerMode) {
            tabLayout_players_mode.addTab(tabLayout_players_mode.newTab().setText(Html.fromHtml(getApplicationContext().getString(com.dynseo.games.R.string.two_players_buzzer))));
        }

        if (Game.currentGame.authorizeOnlineMode) {
            tabLayout_players_mode.addTab(tabLayout_players_mode.newTab().setText(Html.fromHtml(getApplicationContext().getString(com.dynseo.games.R.string.online))));
        }

        removeTabTooltip(tabLayout_players_mode);

        // Listener pour gérer la sélection des onglets
        tabLayout_players_mode.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                removeTabTooltip(tabLayout_players_mode);
                updateGameSettings(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Sélection de l'onglet par défaut
        if (tabLayout_players_mode.getTabCount() > 0) {
            TabLayout.Tab firstTab = tabLayout_players_mode.getTabAt(0);
            if (firstTab != null) {
                updateGameSettings(firstTab);
                firstTab.select();
            }
        }
    }

    /**
     * Méthode pour mettre à jour les paramètres du jeu en fonction de l'onglet sélectionné.
     */
    private void updateGameSettings(TabLayout.Tab tab) {
        String tabText = tab.getText().toString();
        playButton.setEnabled(true);

        if (tabText.equalsIgnoreCase(twoPlayersString) || tabText.equalsIgnoreCase(twoPlayersTurnBasedString)) {
            Game.nbPlayer = 2;
            Game.dualSpeed = false;
            Game.currentGame.onlineMode = false;
        }
        if (tabText.equalsIgnoreCase(twoPlayersBuzzerString)) {
            Game.nbPlayer = 2;
            Game.dualSpeed = true;
            Game.currentGame.onlineMode = false;
        }
        if (tabText.equalsIgnoreCase(onlineString)) {
            // Visit and restricted-freemium accounts get a toast only: no Game value changes and
            // the play button stays enabled.
            if (!AppManager.getAppManager().isVisit() && !AppManager.getAppManager().isRestrictedFreemium()) {
                // When offline, the play button is disabled and the method returns before the
                // instructions refresh. The button stays disabled until another player choice
                // re-enables it.
                if (!Http.isOnline(getApplicationContext())) {
                    Tools.showToastBackgroundWhite(getApplicationContext(), getString(com.dynseo.games.R.string.error_network));
                    playButton.setEnabled(false);
                    playButton.setBackgroundDisabledColor(ContextCompat.getColor(this, R.color.light_gray_disable));
                    return;
                } else {
                    // Online play counts as a single local player; the opponent is not counted in
                    // nbPlayer.
                    Game.nbPlayer = 1;
                    Game.dualSpeed = false;
                    Game.currentGame.onlineMode = true;
                }
            } else {
                Tools.showToastBackgroundWhite(getApplicationContext(), getString(com.dynseo.games.R.string.multiplayer_visit_blocked));
            }
        }
        /*Change les instructions*/
        initInstructions();
    }

    /**
     * Builds the mode tabs from string resources found by name from the lowercased mnemonic m.
     * m_game_modes is a comma list of mode keys, and m_<key>_name gives each tab label. Optional
     * m_all_purpose_parameter lists integers and optional m_all_purpose_dynamic_string_param lists
     * strings, both matched to tabs by position. For example, with m_game_modes "a,b", the tabs
     * come from m_a_name and m_b_name. A mode with no name resource gets no tab, which shifts the
     * positions the listener uses to index gameModes.
     */
    private void initGameMode() {
        TabLayout tabLayout_mode = dialog.findViewById(R.id.tabLayout_mode);
        TabLayout secondary_tabLayout = dialog.findViewById(R.id.secondary_tabLayout_mode);
        StimartTextView modeTitle = dialog.findViewById(R.id.mode_label);

        if(isDeviceATablet)
            modeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp25));

        String mnemonic = Game.currentGame.mnemonic.toLowerCase();
        @SuppressLint("DiscouragedApi") Resources resources = getResources();
        Log.e("mnemonicZZZ", mnemonic);
        // Every mnemonic that contains geo_local shares one set of geo_local resources.
        if (mnemonic.contains("geo_local")) {
            mnemonic = "geo_local";
        }
        @SuppressLint("DiscouragedApi")
        int resourceID = resources.getIdentifier(mnemonic + "_game_modes", "string", getPackageName());
        Log.e("resourceIdZZZ", "" + resourceID);
        @SuppressLint("DiscouragedApi")
        int allPurposeParamResourceID = resources.getIdentifier(mnemonic + "_all_purpose_parameter", "string", getPackageName());
        @SuppressLint("DiscouragedApi")
        int allPurposeDynamicStringResourceID = resources.getIdentifier(mnemonic + "_all_purpose_dynamic_string_param", "string", getPackageName());

        View modeLayout = dialog.findViewById(R.id.mode_layout);

        // Without a modes resource the section is hidden and no mode listener or secondary tabs
        // are set up.
        if (resourceID == 0) {//Check if this game has mode
            modeLayout.setVisibility(View.GONE);
            return;
        }
        modeLayout.setVisibility(View.VISIBLE);

        String gameModesString = resources.getString(resourceID);
        String[] gameModes = gameModesString.split(",");// modes

        String[] allPurposeParameter = new String[0];
        String[] allPurposeDynamicStringParam = new String[0];
        // Falls back to the first listed mode only when no mode is set yet; an existing mode is
        // kept and selected further down.
        if (Game.currentGame.mode == null) Game.currentGame.mode = gameModes[0];
        if (allPurposeParamResourceID != 0) {
            String allPurposeParameterString = resources.getString(allPurposeParamResourceID);
            allPurposeParameter = allPurposeParameterString.split(",");// modeParameter
            // Starts from the first entry; every entry must parse as an integer, or parseInt
            // throws NumberFormatException.
            Game.currentGame.allPurposeParameter = Integer.parseInt(allPurposeParameter[0]);
        }
        if (allPurposeDynamicStringResourceID != 0) {
            String allPurposeDynamicStringParamString = resources.getString(allPurposeDynamicStringResourceID);
            Log.e(TAG, "allPurposeDynamicStringParam : " + allPurposeDynamicStringParamString);
            allPurposeDynamicStringParam = allPurposeDynamicStringParamString.split(",");
            // When dynamic strings exist they overwrite the mode, even one set earlier, and the
            // name lookup further down then needs m_<that string>_name to exist.
            Game.currentGame.mode = allPurposeDynamicStringParam[0];
        }

        Log.e(TAG, "gameModes : " + gameModes);
        for (String gameMode : gameModes) {
            String resourceName = mnemonic + "_" + gameMode + "_name"; // nom de mode
            @SuppressLint("DiscouragedApi")
            int modeTextNameResourceId = resources.getIdentifier(resourceName, "string", getPackageName());
            Log.e(TAG, "modeTextName : " + mnemonic + "_" + gameMode + "_name");
            if (modeTextNameResourceId != 0) {
                String modeTextName = resources.getString(modeTextNameResourceId);
                CharSequence formattedText = modeTextName;
                // Only labels containing something shaped like a tag are parsed, so "<b>Easy</b>"
                // shows a bold Easy while plain labels are used verbatim.
                if (modeTextName.matches(".*<[^>]+>.*")) {
                    formattedText = Html.fromHtml(modeTextName);
                }
                tabLayout_mode.addTab(tabLayout_mode.newTab().setText(formattedText));
            }
        }

        removeTabTooltip(tabLayout_mode);

        // Effectively-final copies, because the listener cannot capture the locals that were
        // reassigned above.
        String[] finalAllPurposeParameterArray = allPurposeParameter;
        String[] finalAllPurposeDynamicStringParamArray = allPurposeDynamicStringParam;
        tabLayout_mode.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                removeTabTooltip(tabLayout_mode);
                int selectedPosition = tab.getPosition();

                String modeName;
                // For GEO_LOCAL the main tab does not pick the mode key; the key is the tag of the
                // selected secondary tab.
                if (Game.currentGame.mnemonic.equals(Game.GEO_LOCAL.mnemonic)) {
                    modeName = (String) secondary_tabLayout.getTabAt(secondary_tabLayout.getSelectedTabPosition()).getTag();
                } else {
                    modeName = gameModes[selectedPosition];
                }

                Game.currentGame.mode = modeName;
                // The bounds checks let the parameter lists be shorter than the mode list; later
                // positions just keep the previous value.
                if (selectedPosition < finalAllPurposeParameterArray.length) {
                    String param = finalAllPurposeParameterArray[selectedPosition];
                    Game.currentGame.allPurposeParameter = Integer.parseInt(param);
                }

                if (selectedPosition < finalAllPurposeDynamicStringParamArray.length) {
                    String param = finalAllPurposeDynamicStringParamArray[selectedPosition];
                    Game.currentGame.mode = param;
                }

                if (Game.currentGame.mnemonic.equals(Game.CALCULUS.mnemonic)) {
                    TabLayout dialogTabLayout = dialog.findViewById(R.id.tabLayout_number_of_players);
                    int participantsTabIndex = dialogTabLayout.getSelectedTabPosition();

                    // Keyboard mode with multiplayer falls back to one player.
                    // participantsTabIndex is -1 when no players tab is selected, which skips the
                    // check. Selecting the one-player tab runs its listener, which resets nbPlayer
                    // and hides the mode sub-section.
                    if (participantsTabIndex != -1 && (Game.currentGame.mode.equals("keyboard")) && (dialogTabLayout.getTabAt(participantsTabIndex).getText().equals(getApplicationContext().getString(com.dynseo.games.R.string.menu_multiplayer)))) {

                        selectTabByText(dialogTabLayout, getApplicationContext().getString(com.dynseo.games.R.string.one_player));

                        Tools.showToastBackgroundWhite(getApplicationContext(), getString(com.dynseo.games.R.string.free_answer_not_available_in_multiplayer_mode));
                    }
                }

                initInstructions();

                // The description depends on the mode, so it is refreshed only for games in the
                // more-information list.
                ArrayList<String> gamesList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_informations_game_list)));
                if (gamesList.contains(Game.currentGame.mnemonic))
                    updateMoreInfo();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Select the current game mode
        @SuppressLint("DiscouragedApi") int resourcesId2 = getResources().getIdentifier(mnemonic + "_" + Game.currentGame.mode.toLowerCase() + "_name", "string", getPackageName());
        Log.e("resourcesId2", "" + Game.currentGame.mnemonic.toLowerCase());
        Log.e("resourcesId2", "" + Game.currentGame.mode.toLowerCase());
        selectTabByText(tabLayout_mode, getResources().getString(resourcesId2));

        if (Game.currentGame.mnemonic.equals(Game.GEO_LOCAL.mnemonic)) {

            View layout = dialog.findViewById(R.id.secondary_mode_layout);
            layout.setVisibility(View.VISIBLE);
            Log.e("GameParameters", "GameParameters: " + Game.currentGame.mode);
            Log.e("GameParameters", "GameParameters: " + Game.currentGame.mnemonic);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

            // The lang_alter preference picks the secondary mode list; an empty or missing value
            // falls back to the app language.
            String alterLanguage = sharedPreferences.getString("lang_alter", "");
            if (alterLanguage.isEmpty()) {
                alterLanguage = AppManager.getAppManager().getLang();
            }

            Log.e("GameParameters", "GameParameters: _secondary_game_mode_  : " + mnemonic + "_secondary_game_mode_" + alterLanguage);

            // The value is a list of key,label pairs separated by ";"; each label is parsed as
            // HTML and each key is stored as the tab tag, so "x,First;y,Second" gives two tabs
            // tagged x and y. Every entry needs a comma, or splitPair[1] is out of range.
            int alterModesId = resources.getIdentifier(mnemonic + "_secondary_game_mode_" + alterLanguage, "string", getPackageName());

            if (alterModesId != 0) {
                String alterModesString = getResources().getString(alterModesId);
                String[] alterModesArray = alterModesString.split(";");


                for (String alterModesPair : alterModesArray) {
                    String[] splitPair = alterModesPair.split(",");
                    String key = splitPair[0];
                    String value = splitPair[1];

                    TabLayout.Tab tab = secondary_tabLayout.newTab();
                    CharSequence text = Html.fromHtml(value);

                    tab.setText(text);

                    tab.setTag(key);
                    secondary_tabLayout.addTab(tab);                
                }
            }
            Log.e("GameParameters", "GameParameters: " + secondary_tabLayout);

            // The first secondary tab is selected automatically when added, so its tag becomes the
            // mode and overrides the main tab's choice. With no secondary tabs, the position is -1
            // and getTabAt returns null.
            Game.currentGame.mode = (String) secondary_tabLayout.getTabAt(secondary_tabLayout.getSelectedTabPosition()).getTag();
            secondary_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Secondary selection changes only the mode; it does not refresh the
                    // instructions.
                    Game.currentGame.mode = (String) tab.getTag();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } else {
            View layout = dialog.findViewById(R.id.secondary_mode_layout);
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills three fixed instruction rows from Instruction.getInstructions for the current game and
     * level, and hides the rows past the returned count. It runs at start and again after level,
     * mode and multiplayer changes, so the rows are reused between calls. It expects at most three
     * instructions, since the view arrays have three slots.
     */
    public void initInstructions() {
        imageLoader = new ImageLoader(this, AppResourcesManager.getAppResourcesManager().getPathImages());
        ViewGroup transitionRoot = dialog.findViewById(R.id.instruction_general_layout);
        LayoutTransition transition = transitionRoot.getLayoutTransition();
        // Enabling CHANGING lets rows that appear or disappear animate the size of the layout that
        // holds them.
        transition.enableTransitionType(LayoutTransition.CHANGING);
        transition.setAnimateParentHierarchy(false);

        TextView[] instruction = new TextView[3];
        ImageView[] instructionImage = new ImageView[3];
        LinearLayout[] instructionLayout = new LinearLayout[3];

        int[] instructionText = {R.id.instruction1, R.id.instruction2, R.id.instruction3};
        int[] instructionImageIds = {R.id.instruction_image1, R.id.instruction_image2, R.id.instruction_image3};
        int[] instructionLayoutIds = {R.id.instruction_layout1, R.id.instruction_layout2, R.id.instruction_layout3};

        for (int c = 0; c < 3; c++) {
            instruction[c] = dialog.findViewById(instructionText[c]);
            if(isDeviceATablet){
                int instructionTextSize = getResources().getDimensionPixelSize(R.dimen.sp28);
                instruction[c].setTextSize(TypedValue.COMPLEX_UNIT_PX, instructionTextSize);
            }
            instructionImage[c] = dialog.findViewById(instructionImageIds[c]);
            instructionLayout[c] = dialog.findViewById(instructionLayoutIds[c]);
        }

        Instruction[] instructions = Instruction.getInstructions(this, Game.currentGame, Game.currentGame.level);
        int c = 0;
        // Two instructions, for example, fill rows 1 and 2; c ends at 2, so the loop below hides
        // row 3.
        for (c=0; c<instructions.length; c++) {
            instructionLayout[c].setVisibility(View.VISIBLE);
            instruction[c].setText(instructions[c].text);
            // Image 0 means no picture. The drawable is cleared so a picture from an earlier call
            // does not stay on a reused row.
            if (instructions[c].image != 0) {
                imageLoader.loadImageSource(instructions[c].image, instructionImage[c]);
            } else {
                instructionImage[c].setImageDrawable(null);
            }
        }
        // Continues from the count left by the loop above and hides each remaining row, starting a
        // transition on the bottom sheet for each.
        for (; c<3; c++){
            ViewGroup bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            TransitionManager.beginDelayedTransition(Objects.requireNonNull(bottomSheet));
            instructionLayout[c].setVisibility(View.GONE);
        }

    }

    /**
     * Adds easy, medium and hard tabs, whose positions 0 to 2 map to levels 1 to 3. Level 0 counts
     * as unset and becomes 1.
     */
    private void initLevel(){
        TabLayout tabLayout_difficulty = dialog.findViewById(R.id.tabLayout_difficulty);
        StimartTextView title = dialog.findViewById(R.id.difficulty_label);

        if(isDeviceATablet){
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp25));
        }

        String[] difficultyLevels = {getApplicationContext().getString(R.string.easy), getApplicationContext().getString(R.string.medium), getApplicationContext().getString(R.string.hard)};

        if(Game.currentGame.level == 0) {
            Game.currentGame.level = 1;
        }

        for (String difficultyLevel : difficultyLevels) {
            tabLayout_difficulty.addTab(tabLayout_difficulty.newTab().setText(difficultyLevel));
        }

        // The tab strip is the layout's first child; the dividers drawn between tabs are 2 px wide
        // with 10 px of padding.
        View childView = tabLayout_difficulty.getChildAt(0);
        if (childView instanceof LinearLayout) {
            LinearLayout tabStrip = (LinearLayout) childView;
            tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

            GradientDrawable divider = new GradientDrawable();
            divider.setColor(getResources().getColor(R.color.separator));
            divider.setSize(2, 1);

            tabStrip.setDividerPadding(10);
            tabStrip.setDividerDrawable(divider);
        }

        removeTabTooltip(tabLayout_difficulty);
        tabLayout_difficulty.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                removeTabTooltip(tabLayout_difficulty);

                // Position 0 gives level 1; the instructions are reloaded because they depend on
                // the level.
                Game.currentGame.level = tab.getPosition() + 1;
                initInstructions();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Select the current game level
        selectTabByText(tabLayout_difficulty, Game.currentGame.level == 1 ? difficultyLevels[0] : Game.currentGame.level == 2 ? difficultyLevels[1] : difficultyLevels[2]);
        dialog.findViewById(R.id.difficulty_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Creates and shows the sheet from the dialog_game_parameters layout. While a finger is down
     * on the scroll view, dragging of the sheet is turned off so scrolling does not move it, and
     * it is turned back on at ACTION_UP. The touch listener returns false so the scroll view still
     * handles the event.
     */
    public void initBottomSheet() {
        dialog = new BottomSheetProvider(this, R.layout.dialog_game_parameters, R.id.dialog_root, BottomSheetDisplayType.DEFAULT_DISPLAYING);
        NestedScrollView scrollView = dialog.findViewById(R.id.scrollview_game_parameters);
        scrollView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dialog.getBehavior().setDraggable(false);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                dialog.getBehavior().setDraggable(true);
            }
            return false;
        });
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }

    /**
     * Fills the description, then shows the label that toggles it. Each click flips the more-info
     * layout between visible and gone and swaps the label between more_info and hide_info.
     */
    public void initMoreInfo() {
        updateMoreInfo();

        StimartTextView infosLabel = dialog.findViewById(R.id.infos_label);
        StimartTextView textMoreInfos = dialog.findViewById(R.id.text_more_infos);
        if(isDeviceATablet){
            infosLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp22));
            textMoreInfos.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp22));
        }

        ViewGroup bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        TransitionManager.beginDelayedTransition(Objects.requireNonNull(bottomSheet));
        infosLabel.setVisibility(View.VISIBLE);

        infosLabel.setOnClickListener(v -> {
            TransitionManager.beginDelayedTransition(Objects.requireNonNull(bottomSheet));
            LinearLayout moreInfos = dialog.findViewById(R.id.layout_more_infos);
            if(moreInfos.getVisibility() == View.VISIBLE){
                moreInfos.setVisibility(View.GONE);
                infosLabel.setText(R.string.more_info);
            }else{
                moreInfos.setVisibility(View.VISIBLE);
                infosLabel.setText(R.string.hide_info);
            }
        });
    }

    /**
     * Builds resource names from the current mode and mnemonic: mode x with mnemonic ABC gives the
     * string x_game_description_abc and the drawable description_mode_abc_image. The image depends
     * only on the game, while the text changes with the mode. setText is called with the looked-up
     * id, so a description string must exist for each mode.
     */
    private void updateMoreInfo() {
        String descriptionString = (Game.currentGame.mode + "_game_description_" + Game.currentGame.mnemonic).toLowerCase();
        @SuppressLint("DiscouragedApi") int descriptionStringID = getResources().getIdentifier(descriptionString, "string", getPackageName());

        String imageString = ("description_mode_" + Game.currentGame.mnemonic).toLowerCase();
        @SuppressLint("DiscouragedApi") int imageStringId = getResources().getIdentifier(imageString + "_image", "drawable", getPackageName());

        ViewGroup bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        TransitionManager.beginDelayedTransition(Objects.requireNonNull(bottomSheet));
        StimartTextView textView = dialog.findViewById(R.id.text_more_infos);

        // Tablets use sp22 here and other devices use sp30.
        int textViewSize = getResources().getDimensionPixelSize(isDeviceATablet ? R.dimen.sp22 : R.dimen.sp30);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);


        ImageView imageView = dialog.findViewById(R.id.image_more_infos);

        textView.setText(descriptionStringID);

        if(imageView != null){
            imageView.setImageResource(imageStringId);
        }
    }

    /**
     * Clears the long-press tooltip that TabLayout attaches to each tab view; requireNonNull holds
     * because every index below getTabCount yields a tab.
     */
    private void removeTabTooltip(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = Objects.requireNonNull(tabLayout.getTabAt(i));
            TooltipCompat.setTooltipText(tab.view, null);
        }
    }
}
