/*
 * Shows game icons and titles for a list of game mnemonic strings taken from a section's custom
 * data. setData stores the list and the section's action, and each row looks up its drawable and
 * title by building resource names from the mnemonic. A tap or long press first sets the
 * navigation activity chains for three games, then passes the mnemonic to the stored action. The
 * context and the action are static, so the last constructor or three-argument setData call
 * affects every instance.
 */
package presentation.menu.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dynseo.games.legacy.common.activities.InstructionsActivity;
import com.dynseo.games.legacy.common.activities.LevelActivity;
import com.dynseo.games.legacy.common.activities.NumberOfPlayerActivity;
import com.dynseo.games.legacy.common.activities.OnlineModeActivity;
import com.dynseo.games.legacy.common.activities.QuizzleOrPuzzleResourcesActivity;
import com.dynseo.games.legacy.common.activities.SavedOrNewActivity;
import com.dynseo.games.legacy.common.models.Game;
import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.legacy.games.puzzleplus.ChooseImageActivity;
import com.dynseo.games.legacy.games.puzzleplus.PuzzleActivity;
import com.dynseo.games.legacy.games.sudoku.activities.SudokuActivity;
import com.dynseo.games.legacy.games.walker.activities.WalkerGameActivity;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;

import features.game_parameters.GameParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * ItemViewHolder is a static nested class and cannot reach instance fields, which is why context
 * and action are static.
 */
public class GameToResumeAdapter<T, A extends RecyclerView.Adapter<?> & DataAdapter<T>> extends RecyclerView.Adapter<GameToResumeAdapter.ItemViewHolder> implements DataAdapter {
    private final Fragment parentFragment;
    private TypeOfRecycler typeOfRecycler;

    private static final String TAG = GameToResumeAdapter.class.getSimpleName();
    private Sliding sliding;
    /**
     * Raw list, empty until setData, so getItemCount is 0 before then. It is replaced by the
     * section's custom data, and onBindViewHolder casts each element to String.
     */
    private List sectionList = new ArrayList<String>();
    /**
     * Overwritten by every constructor call and used by every holder to look up title strings.
     */
    private static Context context;
    /**
     * Set only by the three-argument setData; the one-argument version keeps whatever action was
     * stored before.
     */
    private static IAction action;
    private final MenuViewModel menuViewModel;


    public GameToResumeAdapter(Context thisContext, MenuViewModel viewModel, Fragment fragment, TypeOfRecycler typeOfRecycler) {
        this.menuViewModel = viewModel;
        this.parentFragment = fragment;
        this.typeOfRecycler = typeOfRecycler;
        GameToResumeAdapter.context = thisContext;
    }


    @Override
    public GameToResumeAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.game_to_resume_item, parentView, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GameToResumeAdapter.ItemViewHolder viewHolder, int position) {
        viewHolder.bind((String) sectionList.get(position));
    }

    @Override
    public int getItemCount() {
        return sectionList.size();
    }

    @Override
    public void setData(Section itemList, MenuViewModel menuViewModel, Sliding sliding) {
        GameToResumeAdapter.action = itemList.getAction();
        sectionList = itemList.getCustomData();
        this.sliding = sliding;
        notifyDataSetChanged();
    }

    @Override
    public void setData(Section itemList) {
        Log.e(TAG, itemList.getCustomData().toString());
        // Replaces only the list; the action and sliding from the last three-argument call stay in
        // place.
        sectionList = itemList.getCustomData();
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleGame;
        private final ImageView gameImg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleGame = itemView.findViewById(R.id.title_game);
            gameImg = itemView.findViewById(R.id.game_img);
        }

        public void bind(String mnemo) {
            Log.e(TAG, "mnemo : " + mnemo);
            // Builds resource names from the lower-cased mnemonic: "SUDOKU" looks up drawable
            // "icon_sudoku" and string "title_game_sudoku". getIdentifier returns 0 when a name is
            // missing.
            int icon_id = itemView.getContext().getResources().getIdentifier("icon_" + mnemo.toLowerCase(), "drawable", itemView.getContext().getPackageName());
            int game_title_id = context.getResources().getIdentifier("title_game_" + mnemo.toLowerCase(), "string", context.getPackageName());

            // A missing title string shows an empty title; a missing icon id of 0 is still handed
            // to Glide.
            String gameTitle = game_title_id == 0 ? "" : context.getString(game_title_id);
            titleGame.setText(gameTitle);

            Glide.with(itemView.getContext())
                    .load(icon_id)
                    .into(gameImg);

            // The click and long-click handlers differ only in the touch type. Both set the
            // navigation chains before calling the action and do nothing when no action has been
            // stored.
            gameImg.setOnClickListener(view -> {
                if (action != null) {
                    /** set BackNav games before startAction */
                    addRetrieveGame();

                    action.action(IAction.TouchType.SOFT, mnemo, view);
                }
            });

            gameImg.setOnLongClickListener(view -> {
                if (action != null) {
                    /** set BackNav games before startAction */
                    addRetrieveGame();

                    action.action(IAction.TouchType.LONG, mnemo, view);
                }
                // Returning true consumes the long press, so a plain click does not also fire.
                return true;
            });
        }

    }

    /** set BackNav games */
    private static void addRetrieveGame() {
        Game.SUDOKU.setNavigationClasses(new Object[]{SavedOrNewActivity.class, GameParameters.class, OnlineModeActivity.class, SudokuActivity.class});
        Game.WALKER.setNavigationClasses(new Object[]{SavedOrNewActivity.class, NumberOfPlayerActivity.class, OnlineModeActivity.class, LevelActivity.class, InstructionsActivity.class,WalkerGameActivity.class});
        Game.PUZZLE.setNavigationClasses(new Object[]{SavedOrNewActivity.class, NumberOfPlayerActivity.class, OnlineModeActivity.class, QuizzleOrPuzzleResourcesActivity.class, LevelActivity.class, InstructionsActivity.class,ChooseImageActivity.class, PuzzleActivity.class});
    }

    @Override
    public Fragment getFragmentManager() {
        return this.parentFragment;
    }

    @Override
    public TypeOfRecycler getRecyclerViewType() {
        return this.typeOfRecycler;
    }

}
