/*
 * Shows GoodHabit tips from a section's custom data as rows with an image, a title and a message.
 * The image is found by building a drawable name from the habit's category. The three-argument
 * setData stores the section and its action and refreshes the list; tapping a row passes that
 * row's GoodHabit to the action. The one-argument setData replaces only the section and does not
 * refresh.
 */
package presentation.menu.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.presentation.menu.GoodHabit;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;
import com.dynseolibrary.tools.Tools;

public class HealthyTipsAdapter<T, A extends RecyclerView.Adapter<?> & DataAdapter<T>> extends RecyclerView.Adapter<HealthyTipsAdapter<T,A>.ItemViewHolder> implements DataAdapter {
    private static final String TAG = "HealthyTipsAdapter";
    private Sliding sliding;
    private final Fragment fragment;
    private IAction action;
    private MenuViewModel viewModel;
    private TypeOfRecycler typeOfRecycler;
    /**
     * Null until setData; getItemCount and onBindViewHolder both dereference it.
     */
    private Section itemList;

    public HealthyTipsAdapter(MenuViewModel viewModel, Fragment fragment, TypeOfRecycler typeOfRecycler) {
        this.viewModel = viewModel;
        this.fragment = fragment;
        this.typeOfRecycler = typeOfRecycler;
    }

    @Override
    public HealthyTipsAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        // Active la compatibilité avec les vecteurs
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.menu_tips_item, parentView, false);
        // Runs once per created holder; requireContext throws if the fragment is not attached at
        // that moment.
        Tools.adjustFontScale(fragment.requireContext(), fragment.requireContext().getResources().getConfiguration());
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HealthyTipsAdapter<T, A>.ItemViewHolder viewHolder, int position) {
        // The section's custom data must hold GoodHabit objects; any other type fails this cast.
        GoodHabit goodHabit = (GoodHabit) itemList.getCustomData().get(position);
        viewHolder.bind(goodHabit);
    }

    @Override
    public int getItemCount() {
        return itemList.getCustomData().size();
    }

    @Override
    public void setData(Section itemList, MenuViewModel menuViewModel, Sliding sliding) {
        this.action = itemList.getAction();
        this.itemList = itemList;
        this.sliding = sliding;
        notifyDataSetChanged();

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView healthyImg;
        private final TextView title;
        private final TextView description;

        public ItemViewHolder(View itemView) {
            super(itemView);
            healthyImg = itemView.findViewById(R.id.item_image);
            title = itemView.findViewById(R.id.item_title);
            description = itemView.findViewById(R.id.item_description);
        }

        public void bind(GoodHabit goodHabit) {
            // A category such as "Sleep" becomes drawable "goodhabits_cat_sleep"; the id is 0 when
            // no such drawable exists.
            int iconID = itemView.getContext().getResources().getIdentifier("goodhabits_cat_" + goodHabit.getCategory().toLowerCase(), "drawable", itemView.getContext().getPackageName());

            title.setText(goodHabit.getTitle());
            description.setText(goodHabit.getMessage());
            Glide.with(itemView.getContext())
                    .load(iconID)
                    .into(healthyImg);

            // The action field is read when the row is tapped, so it is whatever the last
            // three-argument setData stored.
            itemView.setOnClickListener(view -> action.action(IAction.TouchType.SOFT, goodHabit));
        }
    }

    @Override
    public Fragment getFragmentManager() {
        return this.fragment;
    }

    @Override
    public TypeOfRecycler getRecyclerViewType() {
        return this.typeOfRecycler;
    }

    @Override
    public void setData(Section itemList) {
        // Unlike the three-argument version, this keeps the stored action and sliding and calls no
        // notify method, so rows change only on the next rebind.
        this.itemList = itemList;

    }
}
