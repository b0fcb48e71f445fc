package com.dynseo.games.presentation.menu.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dynseo.games.legacy.common.dao.ExtractorGames;
import com.dynseo.games.legacy.common.utils.CognitiveFunctionManager;
import com.dynseo.games.presentation.menu.DailyGame;
import com.dynseo.games.presentation.menu.GoodHabit;
import com.dynseo.stimart.common.activities.SynchronizationLauncher;
import com.dynseo.stimart.common.models.Person;
import com.dynseo.stimart.papy.R;
import com.dynseolibrary.platform.AppManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Calendar;
import java.util.List;

import utils.ComposerUtils;

/**
 * State shared by the tabs of the menu activity (one instance per activity): settings, database,
 * the daily game and tip, and the synchronisation events, which it receives as the requester of
 * every synchronisation started from the menu.
 */
public class MenuViewModel extends AndroidViewModel implements SynchronizationLauncher.SynchronizationRequester {

    private final ExtractorGames extractorGames;
    private final MutableLiveData<Boolean> synchroRunning = new MutableLiveData<>();
    private final MutableLiveData<Boolean> subscribeValidly = new MutableLiveData<>(false);
    private final MutableLiveData<Person> currentPerson = new MutableLiveData<>();
    private GoodHabit currentGoodHabit;
    private BottomSheetDialog currentBottomSheet;

    public MenuViewModel(@NonNull Application application) {
        super(application);
        this.extractorGames = new ExtractorGames(application);
        CognitiveFunctionManager.load(application);
    }

    /* ---------------------------- Shared data ---------------------------- */

    public SharedPreferences getSharedPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(getApplication());
    }

    public AppManager getAppManager() {
        return AppManager.getAppManager(getApplication());
    }

    public ExtractorGames getExtractorGames() {
        return extractorGames;
    }

    /**
     * Whether the subscription is valid; no purchase is ever reported here, so it stays false.
     */
    public LiveData<Boolean> getSubscribeValidly() {
        return subscribeValidly;
    }

    /**
     * The person chosen in the profiles sheet; the tabs are composed again each time it is set.
     */
    public LiveData<Person> getCurrentPerson() {
        return currentPerson;
    }

    public void setCurrentPerson(Person person) {
        Person.currentPerson = person;
        currentPerson.setValue(person);
    }

    /* ---------------------------- Games tab ---------------------------- */

    /**
     * Today's game: the games of visible_game_list take turns, one a day.
     */
    public DailyGame getDailyGame(Context context) {
        String[] games = context.getResources().getStringArray(R.array.visible_game_list);
        String mnemo = games[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % games.length];
        int titleId = context.getResources().getIdentifier("title_game_" + mnemo.toLowerCase(), "string", context.getPackageName());
        int iconId = context.getResources().getIdentifier("icon_" + mnemo.toLowerCase(), "drawable", context.getPackageName());
        return new DailyGame(context.getString(titleId), iconId, mnemo);
    }

    /* ---------------------------- Coach tab ---------------------------- */

    /**
     * Today's tip: the tips of good_habits in the app's language take turns, one a day.
     */
    public GoodHabit getGoodHabit() {
        List<GoodHabit> goodHabits = ComposerUtils.goodHabits(getApplication(), R.raw.good_habits, getAppManager().getLang());
        return goodHabits.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % goodHabits.size());
    }

    /**
     * The tip of the tip sheet that shows, or null.
     */
    public GoodHabit getCurrentGoodHabit() {
        return currentGoodHabit;
    }

    public void setCurrentGoodHabit(GoodHabit currentGoodHabit) {
        this.currentGoodHabit = currentGoodHabit;
    }

    /**
     * The tip sheet that shows, or null.
     */
    public BottomSheetDialog getCurrentBottomSheet() {
        return currentBottomSheet;
    }

    public void setCurrentBottomSheet(BottomSheetDialog currentBottomSheet) {
        this.currentBottomSheet = currentBottomSheet;
    }

    /**
     * The icon of a tip category: drawable goodhabits_cat_<category in lower case>.
     */
    public int getGoodHabitIcon(String category) {
        return getApplication().getResources().getIdentifier("goodhabits_cat_" + category.toLowerCase(), "drawable", getApplication().getPackageName());
    }

    /* ---------------------------- Synchronisation ---------------------------- */

    /**
     * Emits false each time a synchronisation ends.
     */
    public LiveData<Boolean> getSynchroRunning() {
        return synchroRunning;
    }

    @Override
    public void onSynchronizationFinished(boolean success) {
        synchroRunning.setValue(false);
    }
}
