package presentation.menu.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import presentation.menu.models.SubscriptionInfo;

/**
 * Shows the SubscriptionInfo of a Section's custom data: its icon and text. A tap runs the
 * section's action.
 */
public class SubscriptionInfoAdapter extends RecyclerView.Adapter<SubscriptionInfoAdapter.ItemViewHolder> implements DataAdapter {
    private final Fragment fragment;
    private final TypeOfRecycler typeOfRecycler;
    private List infos = new ArrayList<SubscriptionInfo>();
    private IAction action;

    public SubscriptionInfoAdapter(MenuViewModel viewModel, Fragment fragment, TypeOfRecycler typeOfRecycler) {
        this.fragment = fragment;
        this.typeOfRecycler = typeOfRecycler;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.game_to_resume_item, parentView, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        viewHolder.bind((SubscriptionInfo) infos.get(position));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public void setData(Section section, MenuViewModel menuViewModel, Sliding sliding) {
        this.action = section.getAction();
        setData(section);
    }

    @Override
    public void setData(Section section) {
        this.infos = section.getCustomData();
        notifyDataSetChanged();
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
            itemView.setOnClickListener(view -> {
                if (action != null) {
                    action.action(IAction.TouchType.SOFT);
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
