/*
 * Lists category strings taken from the section's custom data through CustomDataAdapter, which
 * also holds the section's action. Each row is the category_item layout with its text set to one
 * string.
 */
package presentation.menu.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;

/**
 * Shows game category names from a Section's custom data. A tap passes the category to the
 * section's action.
 */
public class CategoryAdapter extends CustomDataAdapter<CategoryAdapter.ItemViewHolder> {

    /**
     * The view model is not kept; only the fragment and recycler type reach the base class.
     */
    public CategoryAdapter(MenuViewModel viewModel, Fragment fragment, TypeOfRecycler typeOfRecycler) {
        super(fragment, typeOfRecycler);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        return new ItemViewHolder(inflate(parentView, R.layout.category_item));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        // The cast assumes the custom data holds strings; any other item type fails here with a
        // ClassCastException.
        viewHolder.bind((String) getItem(position));
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }

        void bind(String category) {
            title.setText(category);
            // The action is read when the tap happens, so a row tapped before setData has supplied
            // an action does nothing instead of failing.
            itemView.setOnClickListener(view -> {
                if (getAction() != null) {
                    getAction().action(IAction.TouchType.SOFT, category, view);
                }
            });
        }
    }
}
