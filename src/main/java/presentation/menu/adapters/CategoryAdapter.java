package presentation.menu.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows game category names from a Section's custom data. A tap passes the category to the
 * section's action.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemViewHolder> implements DataAdapter {
    private final Fragment fragment;
    private final TypeOfRecycler typeOfRecycler;
    private List categories = new ArrayList<String>();
    private IAction action;

    public CategoryAdapter(MenuViewModel viewModel, Fragment fragment, TypeOfRecycler typeOfRecycler) {
        this.fragment = fragment;
        this.typeOfRecycler = typeOfRecycler;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.category_item, parentView, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        viewHolder.bind((String) categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void setData(Section section, MenuViewModel menuViewModel, Sliding sliding) {
        this.action = section.getAction();
        setData(section);
    }

    @Override
    public void setData(Section section) {
        this.categories = section.getCustomData();
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }

        void bind(String category) {
            title.setText(category);
            itemView.setOnClickListener(view -> {
                if (action != null) {
                    action.action(IAction.TouchType.SOFT, category, view);
                }
            });
        }
    }

    @Override
    public Fragment getFragmentManager() {
        return fragment;
    }

    @Override
    public TypeOfRecycler getRecyclerViewType() {
        return typeOfRecycler;
    }
}
