package com.dynseo.games.legacy.games.breaktime.adapters;

import android.content.Context;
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

/**
 * Shows game mnemonics from a Section's custom data as tiles with the game's icon and title. Short
 * and long taps pass the mnemonic to the section's action.
 */
public class GamesAdapter<T> extends RecyclerView.Adapter<GamesAdapter<T>.ItemViewHolder> implements DataAdapter {
    private final Context context;
    private final Fragment fragment;
    private final TypeOfRecycler typeOfRecycler;
    private List gameList = new ArrayList<String>();
    private IAction action;

    public GamesAdapter(Context context, Fragment fragment, TypeOfRecycler typeOfRecycler) {
        this.context = context;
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
        viewHolder.bind((String) gameList.get(position));
    }

    @Override
    public int getItemCount() {
        return gameList.size();
    }

    @Override
    public void setData(Section section, MenuViewModel menuViewModel, Sliding sliding) {
        this.action = section.getAction();
        setData(section);
    }

    @Override
    public void setData(Section section) {
        this.gameList = section.getCustomData();
        notifyDataSetChanged();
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
            titleGame.setText(titleId == 0 ? "" : context.getString(titleId));
            gameImg.setImageResource(iconId);

            itemView.setOnClickListener(view -> {
                if (action != null) {
                    action.action(IAction.TouchType.SOFT, mnemo, view);
                }
            });
            itemView.setOnLongClickListener(view -> {
                if (action != null) {
                    action.action(IAction.TouchType.LONG, mnemo, view);
                }
                return true;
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
