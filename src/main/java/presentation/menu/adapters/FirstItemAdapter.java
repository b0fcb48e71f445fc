/*
 * Shows the sub-sections of one settings Section as rows. Each row has a title, optional left and
 * right views taken from the sub-section, and a rounded background chosen by its position. setData
 * must run before the RecyclerView lays out rows, because getItemCount reads the stored section.
 * bind also does three more things. It fires the first row's action by itself on tablets in
 * landscape. It wires the daily-reminder row's switch and time picker to SharedPreferences and
 * restarts the alert. On Android 13 and above it may ask for the notification permission, using a
 * static flag that every instance shares.
 */
package presentation.menu.adapters;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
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
import com.dynseo.games.utils.OrientationUtils;
import com.dynseo.stimart.papy.R;
import com.dynseo.stimart.utils.Tools;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * T and A only type the Section passed to ItemViewHolder.bind; the adapter keeps no list of T
 * itself.
 */
public class FirstItemAdapter<T, A extends RecyclerView.Adapter<?> & DataAdapter<T>> extends RecyclerView.Adapter<FirstItemAdapter<T,A>.ItemViewHolder> implements DataAdapter {
    private final Fragment parentFragment;
    private TypeOfRecycler typeOfRecycler;
    private final Context context;

    /**
     * Parent section whose sub-sections are the rows; it stays null until a setData call, and
     * getItemCount dereferences it.
     */
    private Section itemList;
    private MenuViewModel menuViewModel;
    /**
     * Reassigned on each daily-reminder bind, so it refers to the switch inside the last bound
     * reminder row.
     */
    private SwitchMaterial switchMaterial;
    /**
     * Passed to every section action fired from bind, either on click or automatically for row 0.
     */
    private Sliding sliding;
    /**
     * Assigned only when the daily-reminder row binds; the switch listener reads this field when
     * the user toggles, not when the listener is created.
     */
    private SharedPreferences preferences;
    private static final String TAG = FirstItemAdapter.class.getSimpleName();
    /**
     * Static, so all adapter instances in the process share it.
     */
    private static boolean notificationPermissionRequested;


    /**
     * The viewModel argument is not stored; itemList stays null until setData.
     */
    public FirstItemAdapter(Context context, ViewModel viewModel, Fragment fragment, TypeOfRecycler typeOfRecycler) {
        this.parentFragment = fragment;
        this.typeOfRecycler = typeOfRecycler;
        this.context = context;

    }

    @Override
    public FirstItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.settings_item_section, parentView, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FirstItemAdapter<T, A>.ItemViewHolder viewHolder, int position) {
        // position indexes the parent section's sub-section list, the same list whose size
        // getItemCount reports.
        Section sub_section = (Section) itemList.getSubSections().get(position);
        viewHolder.bind(sub_section, position);
    }

    @Override
    public int getItemCount() {
        return itemList.getSubSections().size();
    }

    @Override
    public void setData(Section itemList, MenuViewModel menuViewModel, Sliding sliding) {
        this.itemList = itemList;
        this.menuViewModel = menuViewModel;
        this.sliding = sliding;
        notifyDataSetChanged();
    }

    @Override
    public void setData(Section itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    /**
     * Picks the row drawable from position and count. Example with 3 rows: row 0 gets the first
     * drawable, row 1 the middle one, row 2 the last one. The single-row case is tested first, so
     * a lone row gets corners on both sides. In tablet landscape, row 0 gets the pressed first
     * drawable, matching the action that bind fires for that row.
     */
    private void setRoundedBorders(View view, int position, int itemCount, Context context) {
        if (itemCount == 1) { // Si l'adapter n'a qu'un item, il doit avoir un arrondi de chaque côté.
            view.setBackgroundResource(R.drawable.default_item_rounded_border);
        } else if (position == 0) {
            if (OrientationUtils.isTabletInLandscape(context)) {
                view.setBackgroundResource(R.drawable.pressed_first_background_settings_item);
            } else {
                view.setBackgroundResource(R.drawable.default_first_background_settings_item);
            }
        } else if (position == itemCount - 1) {
            view.setBackgroundResource(R.drawable.default_last_background_settings_item);
        } else {
            view.setBackgroundResource(R.drawable.default_background_settings_item);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout background_view;
        private final TextView title;
        private final FrameLayout leftView;
        private final FrameLayout rightView;
        private final Guideline guideline;



        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            leftView = itemView.findViewById(R.id.left_view);
            rightView = itemView.findViewById(R.id.right_view);
            background_view = itemView.findViewById(R.id.background_view);
            guideline = itemView.findViewById(R.id.end_guideline);
        }

        public void bind(Section<T, A> section, int position) {
            // Whenever row 0 is bound in tablet landscape, its action runs as if it had been
            // tapped softly. This happens again on every rebind of row 0, for example after
            // setData.
            if (position == 0) {
                if (OrientationUtils.isTabletInLandscape(context) && section.getAction() != null) {
                    section.getAction().action(IAction.TouchType.SOFT, section, sliding, itemView, position, getItemCount());
                }
            }

            // getItemCount here is the outer adapter's count, so the borders follow the current
            // sub-section list.
            setRoundedBorders(itemView, position, getItemCount(), context);
            title.setText(section.getTitle());
            if (section.getLeftView() != null) {
                // Side views come from the section, not from this holder's layout, so the same
                // view may already sit in another row. It is detached from its old parent before
                // being added, because addView throws if the child still has one. The container is
                // emptied first so a recycled holder does not keep its previous child, and a
                // section without that view empties and hides it.
                leftView.removeAllViews();
                View subView = section.getLeftView();
                ViewGroup parent = (ViewGroup) subView.getParent();
                if (parent != null) {
                    parent.removeView(subView);
                }
                leftView.addView(subView);
                leftView.setVisibility(View.VISIBLE);
            } else {
                leftView.removeAllViews();
                leftView.setVisibility(View.GONE);
            }
            if (section.getRightView() != null) {
                rightView.removeAllViews();
                View subView = section.getRightView();
                ViewGroup parent = (ViewGroup) subView.getParent();
                if (parent != null) {
                    parent.removeView(subView);
                }
                rightView.addView(subView);
                rightView.setVisibility(View.VISIBLE);
            } else {
                rightView.removeAllViews();
                rightView.setVisibility(View.GONE);
            }


            //Set constraint title
            ConstraintSet constraintSet = new ConstraintSet();
            // Starts from the layout's current constraints and re-anchors only the title's start
            // and end. Each side goes to a visible side view or to the parent, so a recycled
            // holder does not keep anchors from its previous section.
            constraintSet.clone(background_view);
            if (leftView.getVisibility() == View.GONE) {
                constraintSet.clear(R.id.title, ConstraintSet.START);
                constraintSet.connect(R.id.title, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            } else {
                constraintSet.clear(R.id.title, ConstraintSet.START);
                constraintSet.connect(R.id.title, ConstraintSet.START, R.id.left_view, ConstraintSet.END); // Après la vue de gauche
            }
            if (rightView.getVisibility() == View.GONE) {
                constraintSet.clear(R.id.title, ConstraintSet.END);
                constraintSet.connect(R.id.title, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            } else {
                constraintSet.clear(R.id.title, ConstraintSet.END);
                constraintSet.connect(R.id.title, ConstraintSet.END, R.id.right_view, ConstraintSet.START); // Avant la vue de droite
            }
            constraintSet.applyTo(background_view);

            // A background id of 0 leaves background_view as it is; any other value replaces it.
            if (section.getBackground() != 0) {
                background_view.setBackgroundResource(section.getBackground());
            }


            // Vérifiez si le titre de la section est "Daily Reminder"
            if (String.valueOf(section.getTitle()).equalsIgnoreCase(itemView.getContext().getString(R.string.settings_daily_reminder))) {

                /** Syle for Daily reminder */
                // LayoutParams for the right view
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rightView.getLayoutParams();

                // ratio with wrap content
                params.dimensionRatio = null;

                // Set LayoutParams
                rightView.setLayoutParams(params);

                // Moves the end guideline to 40% of the row width for this row only.
                guideline.setGuidelinePercent(0.4f);

                // Get reference to SharedPreferences
                preferences = PreferenceManager.getDefaultSharedPreferences(parentFragment.getContext());

                // Mutable holders, because the lambdas below can only capture effectively final
                // locals. The time-picker callback updates them, so the switch listener and the
                // next picker opening show the latest chosen time. The time defaults to 10:00 when
                // no value is saved.
                AtomicInteger notificationHour = new AtomicInteger(preferences.getInt("notification_hour", 10));
                AtomicInteger notificationMinute = new AtomicInteger(preferences.getInt("notification_minute", 0));
                boolean isNotificationEnabled = preferences.getBoolean("notification_isActivated", false);

                // Chooses the display: in English, "%02d:%02d" turns 9 and 5 into "09:05" and 14
                // and 30 into "14:30". Other languages use "h:mm a", giving "2:30" plus the
                // default locale's AM/PM marker. The same flag is passed as the picker's 24-hour
                // setting.
                boolean isLocaleEN = context.getResources().getConfiguration().locale.getLanguage().equals("en");

                // The section's right view must contain both switch1 and select_time_text; the
                // lookups search only inside rightView.
                switchMaterial = rightView.findViewById(R.id.switch1);
                final TextView selectTimeText = rightView.findViewById(R.id.select_time_text);
                // The saved state is restored before this bind attaches its listener, so restoring
                // it does not trigger this bind's preference write.
                switchMaterial.setChecked(isNotificationEnabled);
                Log.e(TAG, "isNotificationEnabled : " + isNotificationEnabled);

                if (isNotificationEnabled) {
                    selectTimeText.setVisibility(View.VISIBLE);
                    if (isLocaleEN) {
                        String formattedTime = String.format(Locale.getDefault(), "%02d:%02d", notificationHour.get(), notificationMinute.get());
                        selectTimeText.setText(formattedTime);
                    } else {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
                        Date time = new Date(0, 0, 0, notificationHour.get(), notificationMinute.get());
                        String formattedTime = simpleDateFormat.format(time);
                        selectTimeText.setText(formattedTime);
                    }
                } else {
                    selectTimeText.setVisibility(View.GONE);
                }
                // Shows or hides the time label and saves only the enabled flag; the alert is not
                // stopped or started in this listener.
                switchMaterial.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    if (isChecked) {
                        selectTimeText.setVisibility(View.VISIBLE);
                        // Vérification de la langue
                        if (isLocaleEN) {
                            Log.e(TAG, "is24HourFormat : " + String.format(Locale.getDefault(), "%02d:%02d", notificationHour.get(), notificationMinute.get()));
                            // Affichage de l'heure au format 24 heures
                            String formattedTime = String.format(Locale.getDefault(), "%02d:%02d", notificationHour.get(), notificationMinute.get());
                            selectTimeText.setText(formattedTime);
                        } else {
                            // Affichage de l'heure au format 12 heures
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
                            Date time = new Date(0, 0, 0, notificationHour.get(), notificationMinute.get());
                            String formattedTime = simpleDateFormat.format(time);
                            Log.e(TAG, "formattedTime : " + formattedTime);
                            selectTimeText.setText(formattedTime);
                        }
                    } else {
                        selectTimeText.setVisibility(View.GONE);
                    }
                    // Enregistrer l'état du switch dans SharedPreferences
                    preferences.edit().putBoolean("notification_isActivated", isChecked).apply();
                });

                // The picker opens at the held hour and minute, using
                // AlertDialog.THEME_HOLO_LIGHT.
                selectTimeText.setOnClickListener(view -> new TimePickerDialog(parentFragment.getContext(), AlertDialog.THEME_HOLO_LIGHT, (timePicker, hourOfDay, min) -> {
                    notificationHour.set(hourOfDay);
                    notificationMinute.set(min);

                    String formattedTime;

                    if (isLocaleEN) {
                        formattedTime = String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, min);
                    } else {
                        // This format pads the hour, so 9:05 shows as "09:05" plus the marker,
                        // whereas the initial display uses "h:mm a" and shows "9:05".
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                        Date time = new Date(0, 0, 0, hourOfDay, min);
                        formattedTime = simpleDateFormat.format(time);
                    }
                    selectTimeText.setText(formattedTime);
                    // Each key is saved with its own apply call.
                    preferences.edit().putInt("notification_hour", notificationHour.get()).apply();
                    preferences.edit().putInt("notification_minute", notificationMinute.get()).apply();
                    // The alert is stopped and then started only after the new hour and minute
                    // have been written.
                    Tools.stopAlert(parentFragment.getContext());
                    Tools.startAlert(parentFragment.getContext());
                }, notificationHour.get(), notificationMinute.get(), isLocaleEN).show());
            }


            // request notification permission on Android 13 and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !notificationPermissionRequested) {
                // On Android 13 and above, a bind checks whether notifications are enabled. If
                // they are not, the permission dialog is shown, once while the app runs.
                boolean hasNotificationEnabled = NotificationManagerCompat.from(parentFragment.requireContext()).areNotificationsEnabled();
                // The flag is set only when notifications are off. While they are on, the check
                // repeats on every bind; after the first dialog it is skipped for the rest of the
                // run.
                if (!hasNotificationEnabled) {
                    notificationPermissionRequested = true;
                    Tools.showRequestPermissionDialog(parentFragment.getContext(), false, Manifest.permission.POST_NOTIFICATIONS);
                }
            }

            // Reassigned on every bind, so a recycled holder calls the action with the section and
            // position of its current row.
            itemView.setOnClickListener(view -> {
                if (section.getAction() != null) {
                    section.getAction().action(IAction.TouchType.SOFT, section, sliding, itemView, position, getItemCount());
                }
            });
        }


    }

    /**
     * Returns the parent Fragment, not a FragmentManager.
     */
    @Override
    public Fragment getFragmentManager() {
        return this.parentFragment;
    }

    @Override
    public TypeOfRecycler getRecyclerViewType() {
        return this.typeOfRecycler;
    }
}
