/*
 * Keeps the visible sub-sections of the section it is given as rows and binds each one to the
 * settings_item_section layout. The sliding mode arrives through the three-argument setData. It is
 * handed to each row's action together with the tapped section, its view, position and row count,
 * so an action can tell where and how it was tapped. Row backgrounds depend on position and count,
 * so a list change calls notifyDataSetChanged to redraw all of them.
 */
package presentation.menu.adapters;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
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
 * Adapter that shows the sub-sections of one Section as settings rows: the title (HTML, so the
 * label from StringUtils.makeBold shows bold), the section's left and right views, and a tap that
 * runs the row's action. Hidden rows are left out.
 */
public class ItemAdapter<T, A extends RecyclerView.Adapter<?> & DataAdapter<T>> extends RecyclerView.Adapter<ItemAdapter<T, A>.ItemViewHolder> implements DataAdapter {

    private final Fragment parentFragment;
    private final TypeOfRecycler typeOfRecycler;
    private final List<Section> rows = new ArrayList<>();
    /**
     * Null until the three-argument setData runs; rows tapped before that pass a null sliding to
     * their actions.
     */
    private Sliding sliding;

    public ItemAdapter(MenuViewModel menuViewModel, Fragment fragment, TypeOfRecycler typeOfRecycler) {
        this.parentFragment = fragment;
        this.typeOfRecycler = typeOfRecycler;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.settings_item_section, parentView, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        // The position is the index among visible rows, since hidden rows were never added.
        viewHolder.bind(rows.get(position), position);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void setData(Section section, MenuViewModel menuViewModel, Sliding sliding) {
        this.sliding = sliding;
        setData(section);
    }

    /**
     * Replaces the rows; the sliding given before is kept.
     */
    @Override
    public void setData(Section section) {
        rows.clear();
        // The raw sub-section list is cast to sections; any other element type fails inside the
        // loop.
        for (Section row : (List<Section>) section.getSubSections()) {
            if (!row.isHidden()) {
                rows.add(row);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getFragmentManager() {
        return parentFragment;
    }

    @Override
    public TypeOfRecycler getRecyclerViewType() {
        return typeOfRecycler;
    }

    /**
     * A single row is rounded on both ends, the first on top, the last at the bottom.
     */
    private static int backgroundFor(int position, int itemCount) {
        // For example, with three rows, position 0 gets the first background, 1 the middle one and
        // 2 the last; a single row gets the fully rounded border.
        if (itemCount == 1) {
            return R.drawable.default_item_rounded_border;
        } else if (position == 0) {
            return R.drawable.default_first_background_settings_item;
        } else if (position == itemCount - 1) {
            return R.drawable.default_last_background_settings_item;
        }
        return R.drawable.default_background_settings_item;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final FrameLayout leftView;
        private final FrameLayout rightView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            leftView = itemView.findViewById(R.id.left_view);
            rightView = itemView.findViewById(R.id.right_view);
        }

        public void bind(Section section, int position) {
            // The row count is read at bind time, so the backgrounds stay right only while every
            // row is rebound after the count changes, which notifyDataSetChanged in setData does.
            itemView.setBackgroundResource(backgroundFor(position, getItemCount()));
            title.setText(HtmlCompat.fromHtml(section.getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            // Without a text size composer the layout's size stays, but a recycled holder keeps
            // any size set by an earlier bind.
            if (section.getTextSizeComposer() != null) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, section.getTextSizeComposer().getSize());
            }
            show(leftView, section.getLeftView());
            show(rightView, section.getRightView());
            itemView.setOnClickListener(view -> {
                if (section.getAction() != null) {
                    // The position is the one captured at bind time, while the count is read when
                    // the tap happens.
                    section.getAction().action(IAction.TouchType.SOFT, section, sliding, itemView, position, getItemCount());
                }
            });
        }

        /**
         * Puts the section's side view in its container, taking it from a row it may still sit in.
         */
        private void show(FrameLayout container, View sideView) {
            // The container is cleared first so a recycled holder never shows the previous row's
            // side view.
            container.removeAllViews();
            if (sideView == null) {
                container.setVisibility(View.GONE);
                return;
            }
            // A view can have only one parent, and the same side view may still sit in a holder
            // bound earlier. It is detached before addView, which would otherwise throw an
            // IllegalStateException.
            if (sideView.getParent() != null) {
                ((ViewGroup) sideView.getParent()).removeView(sideView);
            }
            container.addView(sideView);
            container.setVisibility(View.VISIBLE);
        }
    }
}
