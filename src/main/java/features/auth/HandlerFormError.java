package features.auth;

import androidx.fragment.app.FragmentManager;

/**
 * Shows a form's error message to the user.
 */
public interface HandlerFormError {

    void show(String message, FragmentManager fragmentManager);
}
