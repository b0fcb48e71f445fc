/*
 * Hosts the settings screen. `onCreate` takes the activity-scoped `MenuViewModel`. `onCreateView`
 * composes the screen with `SettingsComposer`, inflates it and wraps the root view in a
 * `ComposerController`. `onViewCreated` observes the synchronisation LiveData; on each emission it
 * reloads the stored account, hides the login section when an account exists and refreshes the
 * account-data section. The view model must exist before `onCreateView`, and the controller before
 * the first emission is handled.
 */
package presentation.main.composers.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.SectionTag;
import com.dynseo.games.presentation.menu.TextSizeComposer;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.tools.Tools;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateUtils;

import presentation.main.builders.SectionBuilder;

import utils.ComposerController;
import utils.StringUtils;

public class SettingsFragment<T> extends Fragment {

    private static final String TAG = "SettingsFragment";

    private View rootView;

    private MenuViewModel menuViewModel;

    /**
     * Created in `onCreateView`; the observer registered in `onViewCreated` relies on it being set
     * by then.
     */
    private ComposerController composerController;

    private presentation.main.components.Fragment<SettingsFragment> composer;

    /**
     * Android recreates fragments through a public no-argument constructor, so this fragment takes
     * its data from the view model rather than from constructor arguments.
     */
    public SettingsFragment() { }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate: SettingsFragmentAlex");
        // Lets vector drawables be loaded from resources before the fragment and its views are
        // created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        // Applied before any view is inflated, so the composed screen uses the adjusted font
        // scale.
        Tools.adjustFontScale(requireActivity(), getResources().getConfiguration());
        // Scoped to the activity, so other fragments of the same activity get this same view model
        // instance.
        this.menuViewModel = new ViewModelProvider(requireActivity()).get(MenuViewModel.class);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: SettingsFragmentAlex");
        composer = new SettingsComposer().compose(requireActivity(), menuViewModel, this);
        Log.e(TAG, "TRACK SETTINGS 1");
        rootView = composer.composeView(inflater, container, menuViewModel, this);
        Log.e(TAG, "TRACK SETTINGS 2");
        // The controller wraps this root view, so later `hideSection` and `updateSectionData`
        // calls act on sections of this screen.
        composerController = new ComposerController(rootView);
        Log.e(TAG, "TRACK SETTINGS 3");
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(TAG, "onViewCreated: SettingsFragmentAlex");
        // The view is the lifecycle owner, so the observer goes with this view. This runs on every
        // emission, and the emitted value is not read.
        menuViewModel.getSynchroRunning().observe(getViewLifecycleOwner(), finished -> {
            Log.i(TAG, "GET EVENT");
            // Loaded again on every event, so a new or logged-in account shows.
            Account account = Account.loadAccount(menuViewModel.getSharedPrefs());

            // Any exception is printed and dropped.
            try {
                // Only hides the section; nothing here shows it again if the account later reports
                // none.
                if (!account.hasNoAccount(requireActivity())) {
                    Log.i(TAG, "GET EVENT WORK");
                    // The user has an account: hide the login and sign-up section
                    composerController.hideSection(SectionTag.ACCOUNT_CONNEXION);

                }
                // Display the information about the user with its account
                composerController.updateSectionData(SectionTag.ACCOUNT_DATA, getAccountData(requireContext(), account));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds four text sections with bold French labels: institution, email, subscription start
     * and subscription end. The end line appends, in parentheses, the difference from today to the
     * end date. Today is truncated to midnight, so the time of day does not change the difference.
     * The end date is parsed as `yyyy-MM-dd` with a `ParsePosition`, which makes
     * `SimpleDateFormat` return null instead of throwing when the text does not match.
     */
    private List<Section> getAccountData(Context context, Account account) {
        return Arrays.asList(
                SectionBuilder.create(StringUtils.makeBold("Nom d'institution : ", account.getInstitution()), TextSizeComposer.DEFAULT_SIZE_TEXT).build(),
                SectionBuilder.create(StringUtils.makeBold("Email : ", account.getEmail()), TextSizeComposer.DEFAULT_SIZE_TEXT).build(),
                SectionBuilder.create(StringUtils.makeBold("Début d'abonnement : ", Tools.formattedAsDate(account.getBeginSubscription())), TextSizeComposer.DEFAULT_SIZE_TEXT).build(),
                SectionBuilder.create(StringUtils.makeBold("Fin d'abonnement : ", Tools.formattedAsDate(account.getEndSubscription())+ " (" + com.dynseo.stimart.utils.Tools.getDateDifferenceWithContext(DateUtils.truncate(new Date(), Calendar.DATE), new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(account.getEndSubscription(), new ParsePosition(0)), context) +")"), TextSizeComposer.DEFAULT_SIZE_TEXT).build()
        );
    }
}
