package com.dynseo.stimart.common.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;

import presentation.main.composers.settings.SettingsFragment;

/**
 * The settings screen opened from the menu dialog: the settings tab's fragment on its own.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment<>())
                    .commit();
        }
        composeAgainAfterSync(this, android.R.id.content);
    }

    /**
     * After each synchronisation (a sign-up and a log-in end with one), the settings fragment
     * shown in container is composed again, so that its rows and the detail screens opened from
     * them show the saved account and dates. The detail screens already open stay.
     */
    public static void composeAgainAfterSync(AppCompatActivity activity, int container) {
        FragmentManager fragments = activity.getSupportFragmentManager();
        new ViewModelProvider(activity).get(MenuViewModel.class).getSynchroRunning().observe(activity, finished -> {
            Fragment shown = fragments.findFragmentById(container);
            if (shown instanceof SettingsFragment) {
                // Two transactions: detached and attached in one, the view would be kept.
                fragments.beginTransaction().detach(shown).commitNow();
                fragments.beginTransaction().attach(shown).commitNow();
            }
        });
    }
}
