/*
 * Binds SubscriptionInfo items from a section's list into game_to_resume_item rows, reusing that
 * layout's title_game text and game_img image. onBindViewHolder casts the item at the position,
 * and the holder copies its title and drawable resource into the row. A tap calls the base class's
 * action with a soft touch and no other arguments, and does nothing while no action is set.
 */
package presentation.menu.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;

import presentation.menu.models.SubscriptionInfo;

/**
 * Shows the SubscriptionInfo of a Section's custom data: its icon and text. A tap runs the
 * section's action.
 */
public class SubscriptionInfoAdapter extends CustomDataAdapter<SubscriptionInfoAdapter.ItemViewHolder> {

    public SubscriptionInfoAdapter(MenuViewModel viewModel, Fragment fragment, TypeOfRecycler typeOfRecycler) {
        super(fragment, typeOfRecycler);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        return new ItemViewHolder(inflate(parentView, R.layout.game_to_resume_item));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        viewHolder.bind((SubscriptionInfo) getItem(position));
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView icon;

        ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_game);
            icon = itemView.findViewById(R.id.game_img);
        }

        void bind(SubscriptionInfo info) {
            title.setText(info.getTitle());
            icon.setImageResource(info.getDrawable());
            // getAction() is read when the tap happens, not at bind time, so an action set after
            // binding still receives the tap.
            itemView.setOnClickListener(view -> {
                if (getAction() != null) {
                    getAction().action(IAction.TouchType.SOFT);
                }
            });
        }
    }
}
