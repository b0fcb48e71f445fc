package com.dynseo.games.legacy.common.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;

/**
 * A part of a composed menu screen that makes its own view. Parts built from the container alone
 * override the first form; the body, which also needs the whole screen, overrides the second.
 */
public interface IComponent {

    default View getView(LayoutInflater inflater, ViewGroup container, MenuViewModel menuViewModel, Fragment parentFragment) {
        return null;
    }

    default View getView(View view, LayoutInflater inflater, ViewGroup container, MenuViewModel menuViewModel, Fragment parentFragment) {
        return null;
    }
}
