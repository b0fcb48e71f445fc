/*
 * The form's single holder is both its own click listener and its own IConnect callback. A confirm
 * tap trims the two fields and checks them, then either reports an error code or asks a new
 * SubscribeAndAddAccount to connect with this holder as the receiver. Success starts a data
 * synchronisation tied to the menu's view model. Error messages are shown by a FormErrorComponent
 * through the hosting fragment's child fragment manager.
 */
package presentation.menu.adapters;

import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.activities.SynchronizationLauncher;
import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;
import com.dynseo.stimart.utils.SubscribeAndAddAccount;
import com.dynseolibrary.platform.SignUpOrConnectInterface;
import com.dynseolibrary.tools.Tools;
import com.dynseolibrary.utils.IConnect;

import features.auth.FormErrorComponent;
import features.auth.HandlerFormError;

/**
 * Shows the login form (e-mail and password) as a single-item RecyclerView. A login goes through
 * SubscribeAndAddAccount like a sign-up; once the account is loaded, its data is synchronised.
 */
public class LoginAdapter<T, A extends RecyclerView.Adapter<?> & DataAdapter<T>> extends RecyclerView.Adapter<LoginAdapter<T, A>.ViewHolder> implements DataAdapter<T> {

    private final Context context;
    private final MenuViewModel menuViewModel;
    private final Fragment parentFragment;
    private final TypeOfRecycler typeOfRecycler;
    /**
     * One error handler serves the whole adapter and is shared by every holder's callbacks.
     */
    private final HandlerFormError handlerFormError = new FormErrorComponent();

    public LoginAdapter(Context context, MenuViewModel menuViewModel, Fragment parentFragment, TypeOfRecycler typeOfRecycler) {
        this.context = context;
        this.menuViewModel = menuViewModel;
        this.parentFragment = parentFragment;
        this.typeOfRecycler = typeOfRecycler;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.login_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the listener is set on bind, so the typed fields keep their text when the same
        // holder is rebound.
        holder.confirmButton.setOnClickListener(holder);
    }

    /** The whole form is one item. */
    @Override
    public int getItemCount() {
        // Always one item, so the list holds exactly one form holder, whatever data the section
        // has.
        return 1;
    }

    @Override
    public Fragment getFragmentManager() {
        return parentFragment;
    }

    @Override
    public TypeOfRecycler getRecyclerViewType() {
        return typeOfRecycler;
    }

    /**
     * Holds the form and receives the login's outcome.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IConnect {

        private final EditText inputEmail;
        private final EditText inputPassword;
        private final View confirmButton;

        public ViewHolder(View view) {
            super(view);
            inputEmail = view.findViewById(R.id.input_connect_email);
            inputPassword = view.findViewById(R.id.input_connect_password);
            confirmButton = view.findViewById(R.id.button_confirm);
        }

        /** Checks the form (1 empty field, 3 invalid e-mail) and logs in. */
        @Override
        public void onClick(View view) {
            // A new requester is made on each tap, and each one reports back to this holder.
            SignUpOrConnectInterface requester = new SubscribeAndAddAccount(context, this);
            String email = inputEmail.getText().toString().trim();
            String password = inputPassword.getText().toString().trim();
            // Both values are trimmed first, so a field of only spaces counts as empty; for
            // example, a password of "  " with any e-mail gives error 1.
            if (email.equals("") || password.equals("")) {
                requester.onError(1);
            } else if (!Tools.isEmailValid(email)) {
                requester.onError(3);
            } else {
                requester.connect(email, password);
            }
        }

        @Override
        public void onSuccess(Context context) {
            // The synchronisation uses the context the login reports rather than the adapter's
            // own, and it is handed the menu's view model.
            new SynchronizationLauncher(context, true, true, 0, SynchronizationLauncher.TYPE_DATA, null, null, menuViewModel).start();
        }

        @Override
        public void showFormErrorMsg(String message) {
            // The handler uses the hosting fragment's child fragment manager, so the error it
            // shows belongs to that fragment.
            handlerFormError.show(message, parentFragment.getChildFragmentManager());
        }

        /** The form is shown in its section, not as a dialog. */
        @Override
        public void show(FragmentManager manager, String tag) {
        }
    }
}
