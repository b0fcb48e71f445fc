/*
 * Builds a single-row RecyclerView adapter whose only row is a sign-up form for a professional
 * account. When the confirm button is clicked, the ViewHolder reads and checks the fields and then
 * hands a built Account to a new SubscribeAndAddAccount requester. That requester reports back
 * through the IConnect callbacks the holder implements. On success the holder sets isFinished and
 * starts a SynchronizationLauncher with the adapter's MenuViewModel, and any later confirm skips
 * validation. Form errors are shown through a FormErrorComponent on the parent fragment's child
 * fragment manager.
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
import android.widget.NumberPicker;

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
import com.google.android.material.switchmaterial.SwitchMaterial;

import features.auth.FormErrorComponent;
import features.auth.HandlerFormError;

import utils.ComposeView;

/**
 * Implements DataAdapter so the hosting code can ask the adapter for its parent fragment and
 * recycler type.
 */
public class RegisterProAdapter<T, A extends RecyclerView.Adapter<?> & DataAdapter<T>> extends RecyclerView.Adapter<RegisterProAdapter<T, A>.ViewHolder> implements DataAdapter<T> {

    private final Fragment parentFragment;
    private final MenuViewModel menuViewModel;
    private final TypeOfRecycler typeOfRecycler;
    private final Context context;
    /**
     * Created once per adapter and used by the holder's showFormErrorMsg.
     */
    private final HandlerFormError handlerFormError;

    private final static String TAG = RegisterProAdapter.class.getSimpleName();

    public RegisterProAdapter(Context context, MenuViewModel menuViewModel, Fragment fragment, TypeOfRecycler typeOfRecycler) {
        this.menuViewModel = menuViewModel;
        this.parentFragment = fragment;
        this.typeOfRecycler = typeOfRecycler;
        this.context = context;

        this.handlerFormError = new FormErrorComponent();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.create_account_professional_layout, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.bind();
    }

    @Override
    public Fragment getFragmentManager() {
        return parentFragment;
    }

    @Override
    public int getItemCount() {
        // The whole form is one row, so the count is fixed at 1.
        return 1;
    }

    @Override
    public TypeOfRecycler getRecyclerViewType() {
        return typeOfRecycler;
    }

    /**
     * Serves as the click listener for the confirm button and both show-password toggles, and as
     * the IConnect callback given to the requester.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IConnect {

        /**
         * Replaced with a new SubscribeAndAddAccount on every confirm click.
         */
        protected SignUpOrConnectInterface requester;

        NestedScrollView scrollView;
        EditText editTextInstitutionName;
        NumberPicker pickerInstitutionType;
        EditText editTextCity;
        EditText editTextZip;
        EditText editTextPhoneNumber;
        EditText editTextEmail;
        EditText editTextPassword;
        EditText editTextConfirmPassword;
        EditText editTextPartnerCode;
        FrameLayout showPassword;
        FrameLayout showConfirmPassword;
        ImageView imageButtonShowPassword;
        ImageView imageButtonShowConfirmPassword;
        SwitchMaterial checkBoxEndSubscriptionLetter;
        SwitchMaterial checkBoxWeeklyStatistical;
        SwitchMaterial checkBoxNewsletter;
        SwitchMaterial checkBoxPersonalData;
        SwitchMaterial checkBoxCGU;
        Button confirmButton;

        /**
         * Set to true by either onSuccess overload. Once true, processConnection calls
         * onCreateAccountSuccess(0, null) instead of validating again. It belongs to the holder,
         * so a newly created holder starts at false.
         */
        boolean isFinished;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            scrollView = itemView.findViewById(R.id.scroll_view);
            editTextInstitutionName = itemView.findViewById(R.id.input_institution_name);
            pickerInstitutionType = itemView.findViewById(R.id.input_institution_type);

            editTextCity = itemView.findViewById(R.id.input_sign_up_city);
            editTextZip = itemView.findViewById(R.id.input_sign_up_zip);
            editTextPhoneNumber = itemView.findViewById(R.id.input_sign_up_phone_number);
            editTextEmail = itemView.findViewById(R.id.input_sign_up_email);
            editTextPassword = itemView.findViewById(R.id.input_sign_up_password);
            editTextConfirmPassword = itemView.findViewById(R.id.input_sign_up_password_confirm);
            editTextPartnerCode = itemView.findViewById(R.id.input_partner_code);
            showPassword = itemView.findViewById(R.id.layout_show_password);
            showConfirmPassword = itemView.findViewById(R.id.layout_show_confirm_password);
            imageButtonShowPassword = itemView.findViewById(R.id.iv_show_password);
            imageButtonShowConfirmPassword = itemView.findViewById(R.id.iv_show_confirm_password);
            checkBoxEndSubscriptionLetter = itemView.findViewById(R.id.input_end_subscription_letter);
            checkBoxWeeklyStatistical = itemView.findViewById(R.id.input_stats_letter);
            checkBoxNewsletter = itemView.findViewById(R.id.input_newsletter);
            checkBoxPersonalData = itemView.findViewById(R.id.switch_data_save);
            checkBoxCGU = itemView.findViewById(R.id.switch_terms);
            confirmButton = itemView.findViewById(R.id.button_confirm);

        }

        public void bind() {

            // Masks both password fields and then resets their typeface, so the masked fields use
            // the default font.
            editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editTextConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editTextPassword.setTypeface(Typeface.DEFAULT);
            editTextConfirmPassword.setTypeface(Typeface.DEFAULT);

            String[] institutionTypeStrings = context.getResources().getStringArray(com.example.dynseolibrary.R.array.institution_type_pro_table);
            // Holds one more slot than the type table: the label goes in slot 0 and type k goes in
            // slot k+1. For example, 3 types give 4 displayed values.
            String[] displayedValues = new String[institutionTypeStrings.length + 1];
            String institutionTypeText = context.getResources().getString(com.example.dynseolibrary.R.string.institution_type);
            displayedValues[0] = institutionTypeText;
            for (int i=0;i<institutionTypeStrings.length; i++) {
                displayedValues[i+1] = institutionTypeStrings[i];
            }

            // Set the minimum and maximum values of the NumberPicker (0-based index)
            pickerInstitutionType.setMinValue(0);
            // A max of length, with min 0, gives length+1 positions, one for each displayed value.
            // Position 0 is the label, which processConnection rejects as "no type chosen".
            pickerInstitutionType.setMaxValue(institutionTypeStrings.length);
            pickerInstitutionType.setDisplayedValues(displayedValues);
            // Without wrapping, the wheel stops at the label and at the last type instead of
            // cycling.
            pickerInstitutionType.setWrapSelectorWheel(false);
            String[] serverTypeStrings = context.getResources().getStringArray(com.example.dynseolibrary.R.array.institution_type_pro_server_table);
            Log.e(TAG, "Institution picked => "+pickerInstitutionType.getValue()+" : "+serverTypeStrings[pickerInstitutionType.getValue()]);

            // All three listeners point to this holder, and onClick tells the source apart by
            // comparing against the stored views.
            confirmButton.setOnClickListener(this);
            showPassword.setOnClickListener(this);
            showConfirmPassword.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.equals(confirmButton)) {
                processConnection();
            } else if (view.equals(showPassword)) {
                ComposeView.togglePasswordVisibility(editTextPassword, imageButtonShowPassword);
            } else if (view.equals(showConfirmPassword)) {
                ComposeView.togglePasswordVisibility(editTextConfirmPassword, imageButtonShowConfirmPassword);
            }
        }

        @Override
        public void onSuccess(Context context) {
            Log.e(TAG, "success");
            isFinished = true;
            SynchronizationLauncher.setSynchronizationFactory(new SynchronizationFactory());
            new SynchronizationLauncher(context, true,
                    true, 0, "data", null,
                    null,
                    menuViewModel).start();
            IConnect.super.onSuccess(context);
        }

        @Override
        public void onSuccess() {
            Log.e(TAG, "success");
            isFinished = true;
            SynchronizationLauncher.setSynchronizationFactory(new SynchronizationFactory());
            new SynchronizationLauncher(context, true,
                    true, 0, "data", null,
                    null,
                    menuViewModel).start();
            IConnect.super.onSuccess();
        }

        @Override
        public void showFormErrorMsg(String msg) {
            Log.e(TAG, "showFormErrorMsg : "+msg);
            // Shows the message on the parent fragment's child fragment manager, so the error UI
            // is tied to that fragment.
            handlerFormError.show(msg, getFragmentManager().getChildFragmentManager());
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            Log.e(TAG, "show : "+tag);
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
            // Creates a new requester with this holder as its callback, and sets the professional
            // account type before either branch uses it.
            requester = new SubscribeAndAddAccount(context, this);
            requester.setAccountType(SignUpOrConnectInterface.AccountType.PROFESSIONAL);

            // After a success, a second confirm skips the form and goes straight to the
            // requester's success handling.
            if (isFinished) {
                requester.onCreateAccountSuccess(0, null);
            } else {
                String institutionName = editTextInstitutionName.getText().toString().trim();
                String city = editTextCity.getText().toString().trim();
                String zip = editTextZip.getText().toString().trim();
                String phoneNumber = editTextPhoneNumber.getText().toString().trim();
                String email = editTextEmail.getText().toString().trim();
                String password = editTextPassword.getText().toString().trim();
                String confirmPassword = editTextConfirmPassword.getText().toString().trim();
                String partnerCode = editTextPartnerCode.getText().toString().trim();

                // Phone number and partner code may be empty; every other text field must be
                // non-empty after trim. For example, an email of "   " counts as empty.
                if (!institutionName.equals("")
                        && !city.equals("")
                        && !zip.equals("")
                        && !email.equals("")
                        && !password.equals("")
                        && !confirmPassword.equals("")) {

                    // Checks run in a fixed order, and only the first failure is reported, after
                    // scrolling to its field. A mismatched pair is reported even if the password
                    // is also too short.
                    if (!password.equals(confirmPassword)) {
                        scrollView.scrollTo(0, ComposeView.topInForm(scrollView, editTextConfirmPassword));
                        requester.onError(2);
                    } else if (password.length() < RegisterIndividualAdapter.ViewHolder.PASSWORD_MIN_LENGTH) {
                        scrollView.scrollTo(0, ComposeView.topInForm(scrollView, editTextPassword));
                        requester.onError(5);
                    } else if (!Tools.isEmailValid(email)) {
                        scrollView.scrollTo(0, ComposeView.topInForm(scrollView, editTextEmail));
                        requester.onError(3);
                    } else if (!checkBoxCGU.isChecked()) {
                        scrollView.scrollTo(0, ComposeView.topInForm(scrollView, checkBoxCGU));
                        requester.onError(4);
                    } else if (!checkBoxPersonalData.isChecked()) {
                        scrollView.scrollTo(0, ComposeView.topInForm(scrollView, checkBoxPersonalData));
                        requester.onError(7);
                    } else if (pickerInstitutionType.getValue() == 0) {
                        scrollView.scrollTo(0, ComposeView.topInForm(scrollView, pickerInstitutionType));
                        requester.onError(6);
                    } else {
                        // Picker index 0 is the placeholder entry, so shift by one for the server table
                        String[] serverTypeStrings = context.getResources().getStringArray(com.example.dynseolibrary.R.array.institution_type_pro_server_table);
                        // For example, picker value 3 selects serverTypeStrings[2]. The three
                        // newsletter switches are passed as booleans in the order the Account
                        // constructor takes them.
                        requester.createAccount(new Account(institutionName, serverTypeStrings[pickerInstitutionType.getValue()-1],
                                city, zip, phoneNumber, email,
                                password, partnerCode, checkBoxEndSubscriptionLetter.isChecked(), checkBoxNewsletter.isChecked(), checkBoxWeeklyStatistical.isChecked()));
                    }
                } else {
                    // Any empty required field scrolls to the first field of the form and reports
                    // code 1.
                    scrollView.scrollTo(0, ComposeView.topInForm(scrollView, editTextInstitutionName));
                    requester.onError(1);
                }
            }
        }

    }
}
