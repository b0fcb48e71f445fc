package presentation.menu.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.utils.CognitiveFunctionManager;
import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;

/**
 * Shows the cognitive functions whose mnemonics are a Section's custom data, by name. A tap passes
 * the mnemonic to the section's action.
 */
public class CognitiveFunctionSectionAdapter extends RecyclerView.Adapter<CognitiveFunctionSectionAdapter.ItemViewHolder> implements DataAdapter {
    private final Fragment fragment;
    private final TypeOfRecycler typeOfRecycler;
    private IAction action;
    private Section itemList;

    public CognitiveFunctionSectionAdapter(MenuViewModel menuViewModel, Fragment fragment, TypeOfRecycler typeOfRecycler) {
        this.fragment = fragment;
        this.typeOfRecycler = typeOfRecycler;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.menu_tips_item, parentView, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        viewHolder.bind((String) itemList.getCustomData().get(position));
    }

    @Override
    public int getItemCount() {
        return itemList.getCustomData().size();
    }

    @Override
    public void setData(Section itemList, MenuViewModel menuViewModel, Sliding sliding) {
        this.action = itemList.getAction();
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public void setData(Section itemList) {
        this.itemList = itemList;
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

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            itemView.findViewById(R.id.item_image).setVisibility(View.GONE);
            itemView.findViewById(R.id.item_description).setVisibility(View.GONE);
        }

        void bind(String mnemonic) {
            title.setText(CognitiveFunctionManager.getCognitiveFunctionByMnemonic(mnemonic).getName());
            itemView.setOnClickListener(view -> action.action(IAction.TouchType.SOFT, mnemonic, view));
        }
    }
}
