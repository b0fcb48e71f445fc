/*
 * Shows the sub-sections of one Section as settings rows in a RecyclerView. setData stores the
 * Section and refreshes the list, onCreateViewHolder inflates one row layout, and each
 * ItemViewHolder.bind fills the title, the optional left and right views and the bottom text, then
 * rewires the title's constraints to whichever side slots are visible. A row titled "Rappel
 * journalier" also gets a daily reminder switch and time picker whose state lives in the default
 * SharedPreferences under notification_hour, notification_minute and notification_isActivated.
 * Taps and long presses go to the section's IAction together with the Sliding handed to the
 * three-argument setData.
 */
package presentation.menu.adapters;

import android.Manifest;
import android.app.AlertDialog;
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
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * T and A only type the Section passed to bind; the adapter itself holds a raw Section and
 * implements the raw DataAdapter.
 */
public class SelectMoodAdapter<T, A extends RecyclerView.Adapter<?> & DataAdapter<T>> extends RecyclerView.Adapter<SelectMoodAdapter<T, A>.ItemViewHolder> implements DataAdapter {
    private final Fragment parentFragment;
    private Section itemList;
    private static final String TAG = "SelectMoodAdapter";
    /**
     * Static, so every instance of this adapter shares it, and once set it stays set for as long
     * as the class stays loaded.
     */
    private static boolean notificationPermissionRequested;
    private MenuViewModel menuViewModel;
    private Sliding sliding;
    private TypeOfRecycler typeOfRecycler;
    private SwitchMaterial switchMaterial;
    /**
     * Assigned only when the reminder row is bound; the switch and time picker listeners write
     * through it.
     */
    private SharedPreferences preferences;

    /**
     * The viewModel argument is not kept; a MenuViewModel arrives later through the three-argument
     * setData.
     */
    public SelectMoodAdapter(ViewModel viewModel, Fragment fragment, TypeOfRecycler typeOfRecycler) {
        this.parentFragment = fragment;
        this.typeOfRecycler = typeOfRecycler;

    }

    @NonNull
    @Override
    public SelectMoodAdapter<T, A>.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate your layout here
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_item_section, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * The position indexes straight into the sub-section list, so list order is screen order, and
     * the cast expects every sub-section to be a Section.
     */
    @Override
    public void onBindViewHolder(@NonNull SelectMoodAdapter<T, A>.ItemViewHolder holder, int position) {
        // Bind data to your views here
        holder.bind((Section) this.itemList.getSubSections().get(position), position);
    }

    /**
     * itemList stays null until a setData call, so data must be given before the RecyclerView asks
     * for the count.
     */
    @Override
    public int getItemCount() {
        // Return the size of your data set
        return itemList.getSubSections().size();
    }

    /**
     * Replaces the whole list; notifyDataSetChanged rebinds every visible row, which also moves
     * each section's side views back into their holders.
     */
    @Override
    public void setData(Section itemList, MenuViewModel menuViewModel, Sliding sliding) {
        this.itemList = itemList;
        this.menuViewModel = menuViewModel;
        this.sliding = sliding;
        notifyDataSetChanged();
    }

    /**
     * Keeps the view model and Sliding from the last three-argument call, so touch actions keep
     * receiving that Sliding.
     */
    @Override
    public void setData(Section itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    /**
     * Chooses the background by place in the list: a lone row is rounded at both ends, and first
     * and last rows get their own shapes. For 3 rows, positions 0, 1 and 2 get first, middle and
     * last.
     */
    private void setRoundedBorders(View view, int position, int dataSize) {
        if (dataSize == 1) {
            view.setBackgroundResource(R.drawable.default_item_rounded_border);
        } else if (position == 0) {
            view.setBackgroundResource(R.drawable.default_first_background_settings_item);
        } else if (position == dataSize - 1) {
            view.setBackgroundResource(R.drawable.default_last_background_settings_item);
        } else {
            view.setBackgroundResource(R.drawable.default_background_settings_item);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        // Declare your views here
        private final TextView subtitle;
        private final TextView bottomText;
        private final FrameLayout left_view;
        private final FrameLayout right_view;
        private ConstraintLayout background_view;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Initialize your views here


            subtitle = itemView.findViewById(R.id.title);

            bottomText = itemView.findViewById(R.id.bottom_text);

            left_view = itemView.findViewById(R.id.left_view);
            right_view = itemView.findViewById(R.id.right_view);
            background_view = itemView.findViewById(R.id.background_view);
        }

        /**
         * setRoundedBorders takes its size from getItemCount, so the outer itemList must already
         * be set.
         */
        public void bind(Section<T, A> section, int position) {
            // Bind data to your views here
            setRoundedBorders(itemView, position, getItemCount());

            subtitle.setText(section.getTitle());

            if (section.getLeftView() != null) {
                left_view.removeAllViews();

                View leftView = section.getLeftView();
                // A View can have only one parent, so the section's view is detached from wherever
                // it sits, such as a holder that showed it before, since addView throws
                // IllegalStateException for a view that already has a parent.
                if (leftView.getParent() != null) {
                    ((ViewGroup) leftView.getParent()).removeView(leftView);
                }

                left_view.addView(leftView);
                left_view.setVisibility(View.VISIBLE);
            } else {
                // A row without a side view empties and hides the slot that an earlier row of
                // this recycled holder may have filled.
                left_view.removeAllViews();
                left_view.setVisibility(View.GONE);
            }


            if (section.getRightView() != null) {
                right_view.removeAllViews();
                View rightView = section.getRightView();


                // Same detach-then-add steps as the left slot, for the same reason.
                if (rightView.getParent() != null) {
                    ((ViewGroup) rightView.getParent()).removeView(rightView);
                }

                right_view.addView(rightView);
                right_view.setVisibility(View.VISIBLE);
            } else {
                right_view.removeAllViews();
                right_view.setVisibility(View.GONE);
            }

            // A null bottom text hides the line with GONE, so it takes no space in the row.
            if (section.getBottomText() != null) {
                bottomText.setVisibility(View.VISIBLE);
                bottomText.setText(section.getBottomText());
            } else {
                bottomText.setVisibility(View.GONE);
            }

            // Cloning the row's current constraints means only the title's start and end change:
            // each side anchors to the parent edge when its slot is GONE and to the slot's inner
            // edge when it is shown.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(background_view);

            if (left_view.getVisibility() == View.GONE) {
                constraintSet.clear(R.id.title, ConstraintSet.START);
                constraintSet.connect(R.id.title, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            } else {
                constraintSet.clear(R.id.title, ConstraintSet.START);
                constraintSet.connect(R.id.title, ConstraintSet.START, R.id.left_view, ConstraintSet.END);
            }

            if (right_view.getVisibility() == View.GONE) {
                constraintSet.clear(R.id.title, ConstraintSet.END);
                constraintSet.connect(R.id.title, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            } else {
                constraintSet.clear(R.id.title, ConstraintSet.END);
                constraintSet.connect(R.id.title, ConstraintSet.END, R.id.right_view, ConstraintSet.START);

            }

            constraintSet.applyTo(background_view);


            // Zero means no resource, and background_view is then left as it is.
            if (section.getBackground() != 0) {
                background_view.setBackgroundResource(section.getBackground());
            }


            // String.valueOf turns a null title into "null", so the comparison never throws; only
            // a matching row gets the reminder wiring, and its right view must contain views with
            // ids switch1 and select_time_text.
            if (String.valueOf(section.getTitle()).equalsIgnoreCase("Rappel journalier")) {
                preferences = PreferenceManager.getDefaultSharedPreferences(parentFragment.getContext());
                // AtomicInteger holders let the lambdas below change the hour and minute that
                // later picker openings start from, which effectively final locals could not;
                // defaults are 10:00 with the reminder off.
                AtomicInteger hour = new AtomicInteger(preferences.getInt("notification_hour", 10));
                AtomicInteger minute = new AtomicInteger(preferences.getInt("notification_minute", 0));
                boolean isActivated = preferences.getBoolean("notification_isActivated", false);
                //on check si la langue parametré dans les option est en

                boolean isEnglish = parentFragment.getResources().getConfiguration().locale.getLanguage().equals("en");

                switchMaterial = right_view.findViewById(R.id.switch1);
                StimartTextView selectTimeText = right_view.findViewById(R.id.select_time_text);

                // Restores the stored state; the time label is shown only when the reminder is on.
                switchMaterial.setChecked(isActivated);
                if (isActivated) {
                    selectTimeText.setVisibility(View.VISIBLE);
                    if (isEnglish) {
                        // With hour 9 and minute 5 this yields "09:05".
                        selectTimeText.setText(String.format(Locale.getDefault(),
                                "%02d:%02d", hour.get(), minute.get()));

                    } else {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
                        // The Date carries only hour and minute that matter to the pattern, so 9
                        // and 5 give 9:05 followed by the locale's AM/PM marker.
                        selectTimeText.setText(dateFormat.format(new java.util.Date(0, 0, 0, hour.get(), minute.get())));

                    }


                } else {
                    selectTimeText.setVisibility(View.GONE);
                }

                // Turning the switch off makes the label INVISIBLE, so it keeps its space, whereas
                // a bind with the reminder off uses GONE; the new state is saved at once with
                // apply.
                switchMaterial.setOnCheckedChangeListener((arg0, isChecked) -> {
                    if (isChecked) {
                        selectTimeText.setVisibility(View.VISIBLE);
                        if (isEnglish) {
                            selectTimeText.setText(String.format(Locale.getDefault(),
                                    "%02d:%02d", hour.get(), minute.get()));

                        } else {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
                            selectTimeText.setText(dateFormat.format(new java.util.Date(0, 0, 0, hour.get(), minute.get())));

                        }

                    } else {
                        selectTimeText.setVisibility(View.INVISIBLE);
                    }
                    preferences.edit().putBoolean("notification_isActivated", isChecked).apply();
                });

                // The picker opens at the current hour and minute held by the atomics, and its
                // 24-hour flag follows isEnglish.
                selectTimeText.setOnClickListener(view -> {

                    TimePickerDialog dialog = new TimePickerDialog(
                            parentFragment.getContext(),
                            AlertDialog.THEME_HOLO_LIGHT,
                            (timePicker, selectedHour, selectedMinute) -> {
                                // Updating the holders means the next picker opening, and the
                                // label when the switch is turned back on, use this time.
                                hour.set(selectedHour);
                                minute.set(selectedMinute);

                                String formatTime;
                                if (isEnglish) {
                                    formatTime = String.format(Locale.getDefault(),
                                            "%02d:%02d", selectedHour, selectedMinute);

                                } else {
                                    // hh pads the hour, so 9:05 shows as 09:05 plus the marker
                                    // here, while the bind and switch paths use h.
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                                    formatTime = dateFormat.format(new java.util.Date(0, 0, 0, selectedHour, selectedMinute));

                                }
                                selectTimeText.setText(formatTime);


                                preferences.edit().putInt("notification_hour", hour.get()).apply();
                                preferences.edit().putInt("notification_minute", minute.get()).apply();
                                // The restart comes after both saves, so anything it reads from
                                // these preferences already holds the new time.
                                Tools.stopAlert(parentFragment.getContext());
                                Tools.startAlert(parentFragment.getContext());


                            },
                            hour.get(),
                            minute.get(),
                            isEnglish

                    );

                    dialog.show();
                });
            }


            // From Android 13 posting notifications needs a runtime permission. This check runs on
            // every bind of every row, but the dialog is shown once while the app runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !notificationPermissionRequested) {
                // requireContext throws if the fragment is not attached; the flag is set before
                // the dialog shows, so later binds skip the request whatever the user answers.
                boolean notificationEnabled = NotificationManagerCompat.from(parentFragment.requireContext()).areNotificationsEnabled();
                if (!notificationEnabled) {
                    notificationPermissionRequested = true;
                    Tools.showRequestPermissionDialog(parentFragment.getContext(), false,
                            Manifest.permission.POST_NOTIFICATIONS);

                }
            }

            // Returning true consumes the long press, so lifting the finger does not also fire
            // the click listener and its SOFT action.
            itemView.setOnLongClickListener(v -> {
                // Rows whose section has no action ignore long presses but still consume them.
                if (section.getAction() != null)
                    section.getAction().action(IAction.TouchType.LONG, section, sliding);

                return true;
            });


            // A short tap sends SOFT with the same section and Sliding.
            itemView.setOnClickListener(v -> {
                if (section.getAction() != null)
                    section.getAction().action(IAction.TouchType.SOFT, section, sliding);

            });

        }
    }

    /**
     * Returns the host Fragment given to the constructor, not a FragmentManager.
     */
    @Override
    public Fragment getFragmentManager() {
        return this.parentFragment;
    }

    @Override
    public TypeOfRecycler getRecyclerViewType() {
        return typeOfRecycler;
    }


}
