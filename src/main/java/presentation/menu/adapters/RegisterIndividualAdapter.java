/*
 * Shows a one-item sign-up form for an individual account, checks its fields when the user
 * confirms, and passes a built Account to a SubscribeAndAddAccount requester. onCreateViewHolder
 * inflates the form, and onBindViewHolder calls bind, which masks the two password fields and
 * makes the holder the click listener. onClick sends the confirm button to processConnection and
 * the two eye layouts to ComposeView's visibility toggle. processConnection tests the fields in a
 * fixed order, scrolls to the first one that fails and reports a numeric code through
 * requester.onError. When the holder's onSuccess runs, it marks the form finished and starts a
 * SynchronizationLauncher with the shared MenuViewModel.
 */
package presentation.menu.adapters;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.activities.SynchronizationLauncher;
import com.dynseo.games.legacy.common.models.SynchronizationFactory;
import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;
import com.dynseo.stimart.utils.SubscribeAndAddAccount;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.platform.SignUpOrConnectInterface;
import com.dynseolibrary.tools.Tools;
import com.dynseolibrary.utils.IConnect;
import com.dynseolibrary.utils.StimartTextView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import features.auth.FormErrorComponent;
import features.auth.HandlerFormError;

import utils.ComposeView;

/**
 * Implements DataAdapter, so other code can get the hosting fragment and the recycler type from
 * this adapter through getFragmentManager and getRecyclerViewType.
 */
public class RegisterIndividualAdapter <T,A extends RecyclerView.Adapter<?> & DataAdapter<T>> extends RecyclerView.Adapter<RegisterIndividualAdapter<T,A>.ViewHolder> implements DataAdapter<T> {
    private static final String TAG = RegisterIndividualAdapter.class.getSimpleName();
    private final MenuViewModel menuViewModel;
    private final Fragment parentFragment;
    private final TypeOfRecycler typeOfRecycler;
    private final Context context;
    /**
     * One FormErrorComponent is made per adapter, in the constructor, and showFormErrorMsg uses it
     * to show validation messages.
     */
    private final HandlerFormError handlerFormError;

    public RegisterIndividualAdapter(final Context context, final MenuViewModel menuViewModel, Fragment parentFragment, TypeOfRecycler typeOfRecycler) {
        this.menuViewModel = menuViewModel;
        this.parentFragment = parentFragment;
        this.typeOfRecycler = typeOfRecycler;

        this.context = context;
        this.handlerFormError = new FormErrorComponent();
    }

    @Override
    public @NonNull RegisterIndividualAdapter<T, A>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_account_individual_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RegisterIndividualAdapter<T, A>.ViewHolder holder, int position) {
        holder.bind();
    }

    /**
     * Despite its name, this returns the parent Fragment, not a FragmentManager; showFormErrorMsg
     * calls getChildFragmentManager on the result.
     */
    @Override
    public Fragment getFragmentManager() {
        return parentFragment;
    }

    @Override
    public int getItemCount() {
        // Always one item, so the list holds a single form and a single ViewHolder.
        return 1;
    }

    @Override
    public TypeOfRecycler getRecyclerViewType() {
        return typeOfRecycler;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IConnect {
        /**
         * Compared with the trimmed password, so "  abc12 " counts as 5 characters and is rejected
         * with code 5.
         */
        public final static int PASSWORD_MIN_LENGTH = 6;
        SignUpOrConnectInterface requester;
        /**
         * Reset to false by bind and set to true by either onSuccess. While true, a confirm click
         * skips validation and calls onCreateAccountSuccess(0, null) on a new requester.
         */
        private boolean isFinished;


        private final NestedScrollView scrollView;
        private final StimartTextView titleFormular;

        private final StimartTextView pseudo;
        private final EditText inputConnectPseudo;

        private final StimartTextView email;
        private final EditText inputConnectEmail;

        private final StimartTextView password;
        private final EditText inputConnectPassword;

        private final StimartTextView confirmPassword;
        private final EditText inputConnectConfirmPassword;

        private final StimartTextView partnerCode;
        private final EditText inputConnectPartnerCode;

        private final StimartTextView titleNewsletter;
        private final StimartTextView weeklyStats;
        private final SwitchMaterial switchWeeklyStats;
        private StimartTextView newsletters;
        private final SwitchMaterial switchNewsletters;

        private final StimartTextView titleTerms;
        private final StimartTextView dataSave;
        private final SwitchMaterial switchDataSave;

        private final StimartTextView terms;
        private final SwitchMaterial switchTerms;

        private final Button confirmButton;

        private final FrameLayout showPassword;
        private final FrameLayout showConfirmPassword;

        private final ImageView imageButtonShowPassword;
        private final ImageView imageButtonShowConfirmPassword;
        private final View content;
        private final LinearLayout successTvs;

        public ViewHolder(View view) {
            super(view);
            scrollView = view.findViewById(R.id.scroll_view);
            titleFormular = view.findViewById(R.id.tv_title_formular);

            // Pseudo
            pseudo = view.findViewById(R.id.tv_pseudo);
            inputConnectPseudo = view.findViewById(R.id.input_connect_pseudo);
            //email
            email = view.findViewById(R.id.tv_email);
            inputConnectEmail = view.findViewById(R.id.input_connect_email);
            //password
            password = view.findViewById(R.id.tv_password);
            inputConnectPassword = view.findViewById(R.id.input_connect_password);
            //confirm password
            confirmPassword = view.findViewById(R.id.tv_confirm_password);
            inputConnectConfirmPassword = view.findViewById(R.id.input_connect_confirm_password);
            //partner code
            partnerCode = view.findViewById(R.id.tv_partner_code);
            inputConnectPartnerCode = view.findViewById(R.id.input_partner_code);
            //newsletter
            titleNewsletter = view.findViewById(R.id.tv_title_newsletter);
            weeklyStats = view.findViewById(R.id.tv_weekly_stats);
            switchWeeklyStats = view.findViewById(R.id.switch_weekly_stats);
            newsletters = view.findViewById(R.id.tv_newsletters);
            switchNewsletters = view.findViewById(R.id.switch_newsletters);
            //terms
            titleTerms = view.findViewById(R.id.tv_title_terms);
            dataSave = view.findViewById(R.id.tv_data_save);
            switchDataSave = view.findViewById(R.id.switch_data_save);
            terms = view.findViewById(R.id.tv_terms);
            switchTerms = view.findViewById(R.id.switch_terms);

            confirmButton = view.findViewById(R.id.button_confirm);

            showPassword = view.findViewById(R.id.layout_show_password);
            showConfirmPassword = view.findViewById(R.id.layout_show_confirm_password);

            imageButtonShowPassword = view.findViewById(R.id.iv_show_password);
            imageButtonShowConfirmPassword = view.findViewById(R.id.iv_show_confirm_password);

            // These two views are looked up with the library's resource ids rather than the app's
            // R.
            content =  view.findViewById(com.example.dynseolibrary.R.id.content);
            successTvs = view.findViewById(com.example.dynseolibrary.R.id.success_tvs);
        }

        public void bind() {
            // Rebinding clears the finished state, so the next confirm click validates the form
            // again.
            isFinished = false;

            inputConnectPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            inputConnectConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

            // The typeface is set back to the default after masking, so the password fields draw
            // in the same font as the other inputs.
            inputConnectPassword.setTypeface(Typeface.DEFAULT);
            inputConnectConfirmPassword.setTypeface(Typeface.DEFAULT);

            // buttons
            confirmButton.setOnClickListener(this);
            // The holder is the single listener for all three views; onClick tells them apart by
            // which view it receives.
            showPassword.setOnClickListener(this);
            showConfirmPassword.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Log.e(TAG, String.valueOf(view));
            // View does not override equals, so this compares identity with the stored button.
            if (view.equals(confirmButton)){
                processConnection();
            } else if (view.equals(showPassword)) {
                ComposeView.togglePasswordVisibility(inputConnectPassword, imageButtonShowPassword);
            } else if (view.equals(showConfirmPassword)) {
                ComposeView.togglePasswordVisibility(inputConnectConfirmPassword, imageButtonShowConfirmPassword);
            }
        }

        @Override
        public void onSuccess(Context context) {
            // Both onSuccess variants do the same work. The factory is installed before the
            // launcher is built so that the launcher can use it. This variant uses the context it
            // receives, while the no-argument one uses the adapter's context.
            IConnect.super.onSuccess(context);
            isFinished = true;
            SynchronizationLauncher.setSynchronizationFactory(new SynchronizationFactory());
            new SynchronizationLauncher(context, true, true, 0, "data", null, null, menuViewModel).start();
        }

        @Override
        public void onSuccess() {
            IConnect.super.onSuccess();
            isFinished = true;
            SynchronizationLauncher.setSynchronizationFactory(new SynchronizationFactory());
            new SynchronizationLauncher(context, true, true, 0, "data", null, null, menuViewModel).start();
        }

        @Override
        public void showFormErrorMsg(String message) {
            Log.e(TAG, "showFormErrorMsg : " + message);
            // getFragmentManager resolves to the adapter's method, so the error is shown through
            // the parent fragment's child FragmentManager.
            handlerFormError.show(message, getFragmentManager().getChildFragmentManager());
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            // Only logs the tag; nothing is shown from this method.
            Log.e(TAG, "show : " + tag);
        }

        @Override
        public boolean isAdded() {
            Log.e(TAG, "isAdded");
            return IConnect.super.isAdded();
        }

        @Override
        public void dismiss() {
            Log.e(TAG, "dismiss");
            IConnect.super.dismiss();
        }

        private void processConnection() {
            // A new requester is made on each click, with this holder passed in as its IConnect
            // callback.
            requester = new SubscribeAndAddAccount(context, this);
            if (isFinished) {
                requester.onCreateAccountSuccess(0, null);
            } else {
                String pseudo = inputConnectPseudo.getText().toString().trim();
                String email = inputConnectEmail.getText().toString().trim();
                String password = inputConnectPassword.getText().toString().trim();
                String confirmPassword = inputConnectConfirmPassword.getText().toString().trim();
                // The partner code stays null only when the layout has no such field; a blank
                // field gives an empty string instead.
                String partnerCode = null;
                if (inputConnectPartnerCode != null) {
                    partnerCode = inputConnectPartnerCode.getText().toString().trim();
                }
                // The checks run in order and stop at the first failure, giving these codes: empty
                // field 1, mismatch 2, short password 5, bad email 3, data-save switch off 7,
                // terms switch off 4, invalid pseudo 8. For example, password "abc" with
                // confirmation "abd" reports 2, not 5, because the mismatch test comes first.
                if (pseudo.equals("") || email.equals("") || password.equals("") || confirmPassword.equals("")) {
                    // The scroll is posted so it runs after pending layout. The target is the
                    // pseudo field's place in the form, whichever field was empty.
                    scrollView.post(() -> {

                        // The screen position is read only for the log line below; the scroll
                        // target comes from ComposeView.topInForm.
                        int[] location = new int[2];
                        inputConnectPseudo.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        Log.e(TAG, "Input empty : " + x + " " + y);
                        scrollView.smoothScrollTo(0, ComposeView.topInForm(scrollView, inputConnectPseudo));

                    });
                    // The error is reported at once, before the posted scroll runs.
                    requester.onError(1);
                } else if (!password.equals(confirmPassword)) {

                    // For the remaining checks, the view scrolls at once instead of being posted,
                    // to bring the failing field or switch into view.
                    scrollView.scrollTo(0, ComposeView.topInForm(scrollView, inputConnectConfirmPassword));
                    requester.onError(2);
                } else if (password.length() < PASSWORD_MIN_LENGTH) {

                    // Reached only when both entries match, so checking the length of one password
                    // covers both.
                    scrollView.scrollTo(0, ComposeView.topInForm(scrollView, inputConnectPassword));
                    requester.onError(5);
                } else if (!Tools.isEmailValid(email)) {

                    // The email is checked only after both password checks pass.
                    scrollView.scrollTo(0, ComposeView.topInForm(scrollView, inputConnectEmail));
                    requester.onError(3);
                } else if (!switchDataSave.isChecked()) {

                    // The data-save switch is checked before the terms switch, so when both are
                    // off, code 7 is reported.
                    scrollView.scrollTo(0, ComposeView.topInForm(scrollView, switchDataSave));
                    requester.onError(7);
                } else if (!switchTerms.isChecked()) {

                    scrollView.scrollTo(0, ComposeView.topInForm(scrollView, switchTerms));
                    requester.onError(4);
                } else if (!Tools.isPseudoValid(pseudo)) {

                    // The pseudo's format is checked last, after the empty-field check has already
                    // confirmed it is not blank.
                    scrollView.scrollTo(0, ComposeView.topInForm(scrollView, inputConnectPseudo));
                    requester.onError(8);
                } else {
                    // A missing switch counts as unchecked, so the Account gets false for that
                    // option.
                    boolean isNewslettersChecked = switchNewsletters != null && switchNewsletters.isChecked();
                    boolean isWeeklyStatsChecked = switchWeeklyStats != null && switchWeeklyStats.isChecked();
                    Account account = new Account(email, password, pseudo, partnerCode, true, isNewslettersChecked, isWeeklyStatsChecked);
                    // Reached only when every check passes; the requester gets the built account,
                    // and success comes back through this holder's IConnect callbacks.
                    requester.createAccount(account);
                }
            }
        }
    }
}
