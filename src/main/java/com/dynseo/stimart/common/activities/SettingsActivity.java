package com.dynseo.stimart.common.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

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
    }
}
