/*
 * Shows the sub-sections of one Section as setting rows with rounded borders. Each row can host a
 * left view and a right view supplied by its section. A row titled with the daily-reminder label
 * also takes a switch and a time text from its right view, keeps the on/off state and the time in
 * default SharedPreferences, and restarts the alert when a new time is picked. Binding may ask
 * once per process for the notification permission, and it forwards soft and long touches to the
 * section's action along with the Sliding given to setData. itemList starts null, so setData must
 * run before the list is measured.
 */
package presentation.menu.adapters;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;
import com.dynseo.stimart.utils.Tools;
import com.dynseolibrary.utils.StimartTextView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements DataAdapter as a raw type, and its setData overloads take a Section.
 */
public class ReminderAdapter<T, A extends RecyclerView.Adapter<?> & DataAdapter<T>> extends RecyclerView.Adapter<ReminderAdapter<T, A>.ItemViewHolder> implements DataAdapter {

    private final Fragment parentFragment;
    private Section itemList;
    /**
     * Overwritten by each bind of a reminder row, so it holds the switch from the most recently
     * bound one.
     */
    private SwitchMaterial switchMaterial;
    private SharedPreferences preferences;

    private TypeOfRecycler typeOfRecycler;

    private MenuViewModel menuViewModel;
    private Sliding sliding;

    private static final String TAG = ReminderAdapter.class.getSimpleName();
    /**
     * Static, so it is shared by every instance for the life of the process.
     */
    private static boolean notificationPermissionRequested;

    /**
     * Picks a drawable by position. For 3 rows, row 0 gets the first-item background, row 2 the
     * last-item background and row 1 the plain one; a single row gets the fully rounded border.
     */
    private void setRoundedBorders(@NonNull View sectionView, int position, int itemListSize) {
        if (itemListSize == 1) {
            sectionView.setBackgroundResource(R.drawable.default_item_rounded_border);
        } else if (position == 0) {
            sectionView.setBackgroundResource(R.drawable.default_first_background_settings_item);
        } else if (position == itemListSize - 1) {
            sectionView.setBackgroundResource(R.drawable.default_last_background_settings_item);
        } else {
            sectionView.setBackgroundResource(R.drawable.default_background_settings_item);
        }
    }

    public ReminderAdapter(ViewModel viewModel, Fragment fragment, TypeOfRecycler typeOfRecycler) {
        this.parentFragment = fragment;
        this.typeOfRecycler = typeOfRecycler;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.reminder_item_section, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder viewHolder, int i) {
        // Sub-sections come back untyped and are cast to Section.
        Section currentSection = (Section) itemList.getSubSections().get(i);
        viewHolder.bind(currentSection, i);
    }

    @Override
    public int getItemCount() {
        return itemList.getSubSections().size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView subtitle;
        private final TextView bottomText;
        private final FrameLayout left_view;
        private final FrameLayout right_view;
        private ConstraintLayout background_view;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            subtitle = itemView.findViewById(R.id.title);
            bottomText = itemView.findViewById(R.id.bottom_text);
            left_view = itemView.findViewById(R.id.left_view);
            right_view = itemView.findViewById(R.id.right_view);
            background_view = itemView.findViewById(R.id.background_view);   // Affect un background
        }

        public void bind(@NonNull Section<T, A> currentSection, int i) {

            // Passes the full item count so the first and last rows get their end-cap shapes.
            setRoundedBorders(itemView, i, getItemCount());


            subtitle.setText(currentSection.getTitle());

            if (currentSection.getLeftView() != null) {
                left_view.removeAllViews();
                View view = currentSection.getLeftView();
                // A View can only have one parent, so the section's view is detached from its
                // earlier container before being added. Otherwise addView throws
                // IllegalStateException.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                left_view.addView(view);
                left_view.setVisibility(View.VISIBLE);
            } else {
                // A section without a left or right view empties and hides that container, which
                // an earlier bind of this recycled holder may have filled.
                left_view.removeAllViews();
                left_view.setVisibility(View.GONE);
            }

            if (currentSection.getRightView() != null) {
                right_view.removeAllViews();
                View view = currentSection.getRightView();
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                right_view.addView(view);
                right_view.setVisibility(View.VISIBLE);
            } else {
                right_view.removeAllViews();
                right_view.setVisibility(View.GONE);
            }

            if (currentSection.getBottomText() != null) {
                bottomText.setVisibility(View.VISIBLE);
                bottomText.setText(currentSection.getBottomText());
            } else {
                bottomText.setVisibility(View.GONE);
            }

            // Copies the row's current constraints and reattaches the title's start and end sides
            // to a neighbouring view or to the parent, depending on which side views are shown.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(background_view);

            if(left_view.getVisibility() == View.GONE) {
                // Si left_view est masqué, le padding doit partir de la gauche
                constraintSet.clear(R.id.title, ConstraintSet.START);
                constraintSet.connect(R.id.title, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            } else {
                // Si left_view est visible, le padding de title doit commencer à la fin de left_view
                constraintSet.clear(R.id.title, ConstraintSet.START);
                constraintSet.connect(R.id.title, ConstraintSet.START, R.id.left_view, ConstraintSet.END);
            }

            if(right_view.getVisibility() == View.GONE) {
                // Si right_view est masqué, le padding doit finir à droite
                constraintSet.clear(R.id.title, ConstraintSet.END);
                constraintSet.connect(R.id.title, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

            } else {
                // Si right_view est visible, le padding de title doit finir au début de right_view
                constraintSet.clear(R.id.title, ConstraintSet.END);
                constraintSet.connect(R.id.title, ConstraintSet.END, R.id.right_view, ConstraintSet.START);
            }
            constraintSet.applyTo(background_view);





            // A value of 0 means the section has no background, so the existing background_view
            // drawable stays.
            if(currentSection.getBackground() != 0){
                background_view.setBackgroundResource(currentSection.getBackground()); // Bg defini
            }
            // String.valueOf turns a null title into "null", so the check cannot throw. The match
            // with the literal label ignores case.
            if(String.valueOf(currentSection.getTitle()).equalsIgnoreCase( "Rappel journalier")){
                preferences = PreferenceManager.getDefaultSharedPreferences(parentFragment.getContext());

                // AtomicInteger serves as a mutable holder the lambdas below can update, since
                // captured locals must be effectively final. With no stored values, the time is
                // 10:00 and the reminder is off.
                AtomicInteger hour = new AtomicInteger(preferences.getInt("notification_hour", 10));
                AtomicInteger minute = new AtomicInteger(preferences.getInt("notification_minute", 0));
                boolean isActivated = preferences.getBoolean("notification_isActivated", false);
                // True only for English, where it selects the 24-hour "%02d:%02d" form and is
                // passed as the dialog's 24-hour flag. For example, 14:05 shows as
                // "14:05" when true and "2:05 PM" when false.
                boolean isEnglish = parentFragment.getResources().getConfiguration().locale.getLanguage().equals("en");



                // These ids are looked up inside right_view, so this row's right view must contain
                // a switch1 and a select_time_text.
                switchMaterial = right_view.findViewById(R.id.switch1);
                StimartTextView selectTime = right_view.findViewById(R.id.select_time_text);
                switchMaterial.setChecked(isActivated);
                if(isActivated){
                    selectTime.setVisibility(View.VISIBLE);
                    if(isEnglish){
                        selectTime.setText(String.format(Locale.getDefault(), "%02d:%02d", hour.get(), minute.get()));
                    }else{
                        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
                        // Only the hour and minute of this Date matter to the formatter.
                        Date date = new Date(0, 0, 0, hour.get(), minute.get());
                        String formattedTime = timeFormat.format(date);
                        selectTime.setText(formattedTime);
                    }
                }else{
                    selectTime.setVisibility(View.GONE);
                }

                // Replaces any earlier listener on this switch each time the row is bound.
                // Toggling off hides the time text with INVISIBLE, while a bind with the reminder
                // off uses GONE.
                switchMaterial.setOnCheckedChangeListener((buttonView, isChecked) -> {

                    if(isChecked){
                        selectTime.setVisibility(View.VISIBLE);
                        if(isEnglish){
                            selectTime.setText(String.format(Locale.getDefault(), "%02d:%02d", hour.get(), minute.get()));
                        }else{
                            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
                            Date date = new Date(0, 0, 0, hour.get(), minute.get());
                            String formattedTime = timeFormat.format(date);
                            selectTime.setText(formattedTime);
                        }
                    }else{
                        selectTime.setVisibility(View.INVISIBLE);
                    }

                    //Enregistrement d'un booleen dans les préférences
                    preferences.edit().putBoolean("notification_isActivated", isChecked).apply();

                });
                // The dialog opens on the current holder values. On confirm it updates the
                // holders, the text and the preferences, then reschedules.
                selectTime.setOnClickListener(view -> new TimePickerDialog(parentFragment.getContext(), TimePickerDialog.THEME_HOLO_LIGHT, (timePicker, hourNew, minuteNew) -> {
                    hour.set(hourNew);
                    minute.set(minuteNew);
                    String time;

                    if(isEnglish){
                        time =  String.format(Locale.getDefault(), "%02d:%02d", hourNew, minuteNew);
                        selectTime.setText(time);
                    }else{
                        // The "hh" pattern pads the hour, so 9:05 shows as "09:05 AM", unlike the
                        // "h:mm a" used when binding.
                        SimpleDateFormat sdf = new SimpleDateFormat( "hh:mm a", Locale.getDefault());
                        Date date = new Date(0,0,0, hourNew, minuteNew);
                        time = sdf.format(date);
                        selectTime.setText(time);
                    }


                    //Enregistrement des préférences dans la mémoire tampon
                    preferences.edit().putInt("notification_hour", hour.get()).apply();
                    // Hour and minute are written in two separate edits, each applied on its own.
                    preferences.edit().putInt("notification_minute", minute.get()).apply();

                    // Reschedule the reminder with the new time
                    Tools.stopAlert(parentFragment.getContext());
                    // Stops the existing alert first, so the restart uses only the newly saved
                    // time.
                    Tools.startAlert(parentFragment.getContext());


                }, hour.get(), minute.get(), isEnglish).show());
            }

            // POST_NOTIFICATIONS is a runtime permission from API 33. The check runs on every
            // bind of every row, but the dialog is shown once while the app runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !notificationPermissionRequested && !NotificationManagerCompat.from(parentFragment.requireContext()).areNotificationsEnabled()) {
                // Set before the dialog is shown, so later binds in this process skip the request.
                notificationPermissionRequested = true;
                Tools.showRequestPermissionDialog(parentFragment.getContext(), false, Manifest.permission.POST_NOTIFICATIONS);
            }

            // Returning true consumes the long press, so no click follows it.
            itemView.setOnLongClickListener(view -> {
                if (currentSection.getAction() != null) {
                    currentSection.getAction().action(IAction.TouchType.LONG, currentSection, sliding);
                }
                return true;
            });

            itemView.setOnClickListener(view -> {
                if(currentSection.getAction() != null){
                    currentSection.getAction().action(IAction.TouchType.SOFT, currentSection, sliding);
                }
            });


        }
    }


    @Override
    public Fragment getFragmentManager() {
        return parentFragment;
    }

    @Override
    public void setData(Section itemList) {
        this.itemList = itemList;
        // Rebinds every row, which also recomputes the first and last borders.
        notifyDataSetChanged();
    }

    @Override
    public void setData(Section itemList, MenuViewModel menuViewModel, Sliding sliding) {
        // Stores the list with the view model and the Sliding handed to section actions, then
        // rebinds all rows.
        this.itemList = itemList;
        this.menuViewModel = menuViewModel;
        this.sliding = sliding;

        notifyDataSetChanged();
    }

    @Override
    public TypeOfRecycler getRecyclerViewType() {
        return typeOfRecycler;
    }

}
