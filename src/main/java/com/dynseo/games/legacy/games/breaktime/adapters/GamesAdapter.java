/*
 * Adapter for a section's game tiles: each item of the section's custom data is a game mnemonic.
 * Its tile gets the game's icon and title, found by resource name. CustomDataAdapter supplies the
 * items and the section's action. Both short and long taps reach that action with the mnemonic and
 * the tapped view.
 */
package com.dynseo.games.legacy.games.breaktime.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.stimart.papy.R;

import presentation.menu.adapters.CustomDataAdapter;

/**
 * Shows game mnemonics from a Section's custom data as tiles with the game's icon and title. Short
 * and long taps pass the mnemonic to the section's action.
 */
public class GamesAdapter<T> extends CustomDataAdapter<GamesAdapter<T>.ItemViewHolder> {
    /**
     * Used to look up the tiles' resources by name.
     */
    private final Context context;

    public GamesAdapter(Context context, Fragment fragment, TypeOfRecycler typeOfRecycler) {
        super(fragment, typeOfRecycler);
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        return new ItemViewHolder(inflate(parentView, R.layout.game_to_resume_item));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        // Every item of the section's data must be a String, or this cast throws
        // ClassCastException.
        viewHolder.bind((String) getItem(position));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleGame;
        private final ImageView gameImg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleGame = itemView.findViewById(R.id.title_game);
            gameImg = itemView.findViewById(R.id.game_img);
        }

        void bind(String mnemo) {
            // "SUDOKU" shows drawable icon_sudoku and string title_game_sudoku.
            int iconId = context.getResources().getIdentifier("icon_" + mnemo.toLowerCase(), "drawable", context.getPackageName());
            int titleId = context.getResources().getIdentifier("title_game_" + mnemo.toLowerCase(), "string", context.getPackageName());
            // getIdentifier returns 0 when no resource has that name; the title is then left empty
            // instead of failing in getString.
            titleGame.setText(titleId == 0 ? "" : context.getString(titleId));
            gameImg.setImageResource(iconId);

            // The action is read at tap time, so one set after binding still applies; when there
            // is none, the tap does nothing.
            itemView.setOnClickListener(view -> {
                if (getAction() != null) {
                    getAction().action(IAction.TouchType.SOFT, mnemo, view);
                }
            });
            itemView.setOnLongClickListener(view -> {
                if (getAction() != null) {
                    getAction().action(IAction.TouchType.LONG, mnemo, view);
                }
                // Returning true consumes the long press, so no short tap follows it.
                return true;
            });
        }
    }
}
