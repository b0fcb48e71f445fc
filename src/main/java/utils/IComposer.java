package utils;

import android.content.Context;

import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;

import presentation.main.components.Fragment;

/**
 * Composes the description of one menu screen (app bar, banner, body) for a tab fragment.
 */
public interface IComposer {

    Fragment compose(Context context, MenuViewModel menuViewModel, androidx.fragment.app.Fragment fragment);
}
