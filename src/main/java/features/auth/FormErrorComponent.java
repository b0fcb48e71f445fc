/*
 * Implements HandlerFormError by wrapping the message in an ErrorDialog fragment and showing it
 * through the given FragmentManager. onCreateDialog reads the message back from the fragment's
 * arguments and builds an AlertDialog with a single OK button.
 */
package features.auth;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows a form's error message in a dialog with an OK button.
 */
public class FormErrorComponent implements HandlerFormError {

    /**
     * Every error dialog from this component is registered under this same tag in the fragment
     * manager.
     */
    private static final String TAG = "FormErrorComponent";

    @Override
    public void show(String message, FragmentManager fragmentManager) {
        ErrorDialog.newInstance(message).show(fragmentManager, TAG);
    }

    /**
     * The dialog itself; its message survives a re-creation in its arguments.
     */
    public static class ErrorDialog extends DialogFragment {

        private static final String ARG_MESSAGE = "message";

        /**
         * The message goes into a Bundle, not a constructor parameter, because a fragment
         * re-created by the system is rebuilt through its no-argument constructor.
         */
        static ErrorDialog newInstance(String message) {
            ErrorDialog dialog = new ErrorDialog();
            Bundle args = new Bundle();
            args.putString(ARG_MESSAGE, message);
            dialog.setArguments(args);
            return dialog;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // With a null listener on the positive button, a tap on OK only dismisses the dialog.
            return new AlertDialog.Builder(requireContext())
                    .setMessage(requireArguments().getString(ARG_MESSAGE))
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}
