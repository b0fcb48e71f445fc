package presentation.menu.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A section's adapter that shows the items of the Section's custom data and keeps the section's
 * action for their taps. Subclasses make and bind the item views.
 */
public abstract class CustomDataAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements DataAdapter {
    private final Fragment fragment;
    private final TypeOfRecycler typeOfRecycler;
    private List items = new ArrayList<>();
    private IAction action;

    protected CustomDataAdapter(Fragment fragment, TypeOfRecycler typeOfRecycler) {
        this.fragment = fragment;
        this.typeOfRecycler = typeOfRecycler;
    }

    /**
     * Inflates an item layout into the list.
     */
    protected static View inflate(ViewGroup parentView, int layoutId) {
        return LayoutInflater.from(parentView.getContext()).inflate(layoutId, parentView, false);
    }

    protected Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The section's action, or null before the section is set.
     */
    protected IAction getAction() {
        return action;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setData(Section section, MenuViewModel menuViewModel, Sliding sliding) {
        this.action = section.getAction();
        setData(section);
    }

    @Override
    public void setData(Section section) {
        this.items = section.getCustomData();
        notifyDataSetChanged();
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
