/*
 * Reuses the games adapter's tiles and, after the parent creates each holder, doubles the layout
 * width and height of that holder's game image.
 */
package presentation.menu.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.legacy.games.breaktime.adapters.GamesAdapter;
import com.dynseo.stimart.papy.R;

/**
 * Game tiles twice the usual size, for the favourite and most-played sections.
 */
public class BigSectionAdapter extends GamesAdapter<String> {

    public BigSectionAdapter(Fragment fragment, TypeOfRecycler typeOfRecycler) {
        super(fragment.requireContext(), fragment, typeOfRecycler);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        ItemViewHolder viewHolder = super.onCreateViewHolder(parentView, viewType);
        ViewGroup.LayoutParams params = viewHolder.itemView.findViewById(R.id.game_img).getLayoutParams();
        // The params are edited in place on the view just created, so each new tile's image is
        // doubled once, before binding. For example, 120 by 90 px becomes 240 by 180 px.
        params.width *= 2;
        params.height *= 2;
        return viewHolder;
    }
}
