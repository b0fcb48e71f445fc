/*
 * Binds each Recommendation in a section's list into a menu_tips_item row. onCreateViewHolder
 * inflates the row through the base class's inflate, and onBindViewHolder casts the item at the
 * position to Recommendation and hands it to the holder. The holder finds the game's icon and
 * title by resource name, builds those names from the lower-cased mnemonic, and shows the
 * cognitive function name as the description. The tap listener set on each bind passes a soft
 * touch, the mnemonic and the tapped view to the base class's action.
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
import com.dynseo.stimart.papy.R;

import presentation.menu.models.Recommendation;
import utils.ComposerUtils;

/**
 * Shows the Recommendation items of a Section's custom data: the game's icon and title, and the
 * cognitive function it trains. A tap passes the game mnemonic to the section's action.
 */
public class RecommendationSectionAdapter extends CustomDataAdapter<RecommendationSectionAdapter.ItemViewHolder> {

    public RecommendationSectionAdapter(Fragment fragment, TypeOfRecycler typeOfRecycler) {
        super(fragment, typeOfRecycler);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        return new ItemViewHolder(inflate(parentView, R.layout.menu_tips_item));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        viewHolder.bind((Recommendation) getItem(position));
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView gameImg;
        private final TextView title;
        private final TextView description;

        ItemViewHolder(View itemView) {
            super(itemView);
            gameImg = itemView.findViewById(R.id.item_image);
            title = itemView.findViewById(R.id.item_title);
            description = itemView.findViewById(R.id.item_description);
        }

        void bind(Recommendation recommendation) {
            String mnemo = recommendation.getGameMnemo();
            // Both resources are looked up by name through ComposerUtils.getResIdByName, so a
            // mnemonic such as "QUIZ" needs a drawable named icon_quiz and a string named
            // title_game_quiz.
            gameImg.setImageResource(ComposerUtils.getResIdByName(itemView.getContext(), "icon_" + mnemo.toLowerCase(), "drawable"));
            title.setText(ComposerUtils.getResIdByName(itemView.getContext(), "title_game_" + mnemo.toLowerCase(), "string"));
            description.setText(recommendation.getCognitiveFunctionName());
            // The listener is replaced on every bind, so a recycled row reports the mnemonic of
            // the item it now shows.
            itemView.setOnClickListener(view -> getAction().action(IAction.TouchType.SOFT, mnemo, view));
        }
    }
}
