package utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;

/**
 * Turns a composed screen description into its view.
 */
public interface ViewComposer {

    View composeView(LayoutInflater inflater, ViewGroup container, MenuViewModel menuViewModel, androidx.fragment.app.Fragment parentFragment);
}
