/*
 * Reuses the tips item layout with only its title, hiding the image and description. Each title is
 * filled with the name that CognitiveFunctionManager gives for one mnemonic string from the custom
 * data held by CustomDataAdapter.
 */
package presentation.menu.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.utils.CognitiveFunctionManager;
import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;

/**
 * Shows the cognitive functions whose mnemonics are a Section's custom data, by name. A tap passes
 * the mnemonic to the section's action.
 */
public class CognitiveFunctionSectionAdapter extends CustomDataAdapter<CognitiveFunctionSectionAdapter.ItemViewHolder> {

    public CognitiveFunctionSectionAdapter(MenuViewModel menuViewModel, Fragment fragment, TypeOfRecycler typeOfRecycler) {
        super(fragment, typeOfRecycler);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        return new ItemViewHolder(inflate(parentView, R.layout.menu_tips_item));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        viewHolder.bind((String) getItem(position));
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            // These are hidden once per holder when it is created, and binding never shows them
            // again.
            itemView.findViewById(R.id.item_image).setVisibility(View.GONE);
            itemView.findViewById(R.id.item_description).setVisibility(View.GONE);
        }

        void bind(String mnemonic) {
            // The lookup's result is used directly, so each mnemonic must be known to the manager
            // by the time its row binds.
            title.setText(CognitiveFunctionManager.getCognitiveFunctionByMnemonic(mnemonic).getName());
            // The action is called without a null check, so rows must only be tapped after setData
            // has given the adapter a section with an action.
            itemView.setOnClickListener(view -> getAction().action(IAction.TouchType.SOFT, mnemonic, view));
        }
    }
}
