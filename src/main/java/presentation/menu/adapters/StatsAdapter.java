/*
 * Shows statistics cards in a RecyclerView: each entry of the Section's custom data is a
 * StatsCard.StatsDataType, and bind asks StatsCardFactory for the matching card, loads it for one
 * person, start date and game filter, and places it in a FrameLayout sized to a part of the screen
 * width. The person id, start date and filter are fixed in the constructor from
 * Person.currentPerson and FilterDays.LAST_7, so an existing adapter keeps those values even if
 * the current person changes later.
 */
package presentation.menu.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.fragments.ScoreFragmentTabs;
import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.StatsCard;
import com.dynseo.games.legacy.common.utils.StatsCardFactory;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.common.models.Person;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StatsAdapter<T, A extends RecyclerView.Adapter<?> & DataAdapter<T>> extends RecyclerView.Adapter<StatsAdapter<T, A>.ItemViewHolder> implements DataAdapter {
    private final Fragment fragment;
    private Section itemList;
    private static final String TAG = "StatsAdapter";
    private TypeOfRecycler typeOfRecycler;
    private IAction action;
    private Sliding sliding;
    /**
     * Start date in yyyy-MM-dd given to every card, or null when the day filter value is not
     * positive.
     */
    String lastDate;
    /**
     * Holds -1 when no current person existed at construction.
     */
    int personId;
    private final Account account;
    ScoreFragmentTabs.FilterDays filterDays;
    ScoreFragmentTabs.FilterGames filterGames = ScoreFragmentTabs.FilterGames.THINKS;

    public StatsAdapter(ViewModel viewModel, Fragment fragment, TypeOfRecycler typeOfRecycler) {
        this.fragment = fragment;
        this.typeOfRecycler = typeOfRecycler;
        filterDays = ScoreFragmentTabs.FilterDays.LAST_7;



        account = Account.loadAccount(PreferenceManager.getDefaultSharedPreferences(
                fragment.getContext()));

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar lastWeek = Calendar.getInstance();
        // Adding to DAY_OF_WEEK shifts the date by whole days, so a value of 7 would give the day
        // seven days before now.
        lastWeek.add(Calendar.DAY_OF_WEEK, -filterDays.getValue());

        lastDate = filterDays.getValue() > 0 ? dateFormat.format(
                lastWeek.getTime()) : null;

        personId = Person.currentPerson != null
                ? Person.currentPerson.getId()
                : -1;
    }

    // adapt the child layout to screen size
    // gives width and height

    @NonNull
    @Override
    public StatsAdapter<T, A>.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // allow vector drawables to be loaded from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // adjust the font scale to the current configuration
        Tools.adjustFontScale(fragment.requireContext(), fragment.requireContext().getResources().getConfiguration());

        // Each row is a bare FrameLayout; the card view is added to it on bind.
        Context context = parent.getContext();
        FrameLayout frameLayout = new FrameLayout(context);
        // fix the visual for multiple resolutions
        DisplayMetrics displayMetrics = frameLayout.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // card width is a fraction of the screen width, depending on orientation
        double dividerWidthRatio = parent.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE
                ? 2.5 : 1.2;
        // Height fills the parent. A 1080 px wide portrait screen gives 1080 / 1.2 = 900 px cards;
        // a 2400 px landscape width gives 2400 / 2.5 = 960 px.
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (width / dividerWidthRatio),
                ViewGroup.LayoutParams.MATCH_PARENT));

        return new ItemViewHolder(frameLayout);
    }


    /**
     * Positions index the custom data list, and each entry must be a StatsCard.StatsDataType for
     * the cast to hold.
     */
    @Override
    public void onBindViewHolder(@NonNull StatsAdapter<T, A>.ItemViewHolder holder, int position) {
        // Bind data to your views here
        holder.bind((StatsCard.StatsDataType) this.itemList.getCustomData().get(position));
    }

    /**
     * itemList is null until setData runs, so data must be set before the RecyclerView asks for
     * the count.
     */
    @Override
    public int getItemCount() {
        // Return the size of your data set
        return itemList.getCustomData().size();
    }

    @Override
    public void setData(Section itemList, MenuViewModel menuViewModel, Sliding sliding) {
        // The section's action is kept alongside the Sliding.
        this.action =itemList.getAction();
        this.itemList = itemList;
        this.sliding = sliding;
        notifyDataSetChanged();
    }


    @Override
    public Fragment getFragmentManager() {
        return this.fragment;
    }

    @Override
    public TypeOfRecycler getRecyclerViewType() {
        return typeOfRecycler;
    }

    /**
     * Unlike the other overload it does not call notifyDataSetChanged and leaves action and
     * sliding unchanged.
     */
    @Override
    public void setData(Section itemList) {
        this.itemList =itemList;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * A new card is built and its data loaded on every bind, including a rebind of the same
         * position.
         */
        public void bind(StatsCard.StatsDataType statsDataType) {
            // Bind data to your views here

            StatsCard statsCard = StatsCardFactory.createCard(fragment.getContext(),statsDataType);
            Log.i(TAG, "PersonId : "+ personId);
            statsCard.loadData(personId, lastDate, filterGames);

            // A recycled or rebound holder drops its earlier card first.
            ((ViewGroup) itemView).removeAllViews();
            ((ViewGroup) itemView).addView(statsCard);
            Log.i(TAG, "bind: "+((ViewGroup) itemView).getChildCount());

        }


    }
}
