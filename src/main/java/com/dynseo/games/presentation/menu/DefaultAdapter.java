/*
 * Wraps one Section in a RecyclerView adapter with a single item. bind copies the section's
 * margins, divider, title, subtitle and see-all link onto that item. It then gives the inner list
 * the section's DataAdapter, with a layout manager chosen from that adapter's TypeOfRecycler. Text
 * the section leaves null is hidden, and so is the inner list when the section has no adapter.
 */
package com.dynseo.games.presentation.menu;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.stimart.papy.R;

/**
 * The adapter of a section's own list: one item, the section itself (top divider, title, see-all
 * link, subtitle, and the inner list that the section's DataAdapter fills). Hiding the list that
 * holds it therefore hides the whole section.
 */
public class DefaultAdapter extends RecyclerView.Adapter<DefaultAdapter.SectionViewHolder> {

    private final Section section;

    public DefaultAdapter(Section section) {
        this.section = section;
    }

    /**
     * The adapter that shows the section's items (null for a section without a list).
     */
    public DataAdapter getSectionAdapter() {
        return section.getAdapter();
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public int getItemCount() {
        // Always one item: the section itself.
        return 1;
    }

    /**
     * The layout manager of the inner list, from the adapter's TypeOfRecycler. Flexible layouts
     * become grids, a centred one a plain vertical list.
     */
    private static RecyclerView.LayoutManager layoutManager(RecyclerView list, TypeOfRecycler type) {
        // GRID and FLEX get 3 columns, GRID_FREEMIUM 4 and FLEX_COLUMN 2; HORIZONTAL scrolls
        // sideways, and VERTICAL and CENTER fall to the vertical default.
        switch (type) {
            case HORIZONTAL:
                return new LinearLayoutManager(list.getContext(), RecyclerView.HORIZONTAL, false);
            case GRID:
            case FLEX:
                return new GridLayoutManager(list.getContext(), 3);
            case GRID_FREEMIUM:
                return new GridLayoutManager(list.getContext(), 4);
            case FLEX_COLUMN:
                return new GridLayoutManager(list.getContext(), 2);
            default:
                return new LinearLayoutManager(list.getContext());
        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout topDivider;
        private final TextView title;
        private final TextView seeAll;
        private final TextView subTitle;
        private final RecyclerView list;

        SectionViewHolder(View itemView) {
            super(itemView);
            topDivider = itemView.findViewById(R.id.section_top_divider);
            title = itemView.findViewById(R.id.section_title);
            seeAll = itemView.findViewById(R.id.section_see_all);
            subTitle = itemView.findViewById(R.id.section_subtitle);
            list = itemView.findViewById(R.id.section_list);
        }

        void bind() {
            // A RecyclerView item's layout params are MarginLayoutParams, so the section's margins
            // can be set on them directly.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            params.setMargins(section.getMarginLeft(), section.getMarginTop(), section.getMarginRight(), section.getMarginBottom());

            // The divider view comes from the section; it is moved here from any earlier row.
            topDivider.removeAllViews();
            View divider = section.getTopDivider();
            if (divider != null) {
                // A view can have only one parent; adding it while it is still in another row
                // would throw IllegalStateException.
                if (divider.getParent() != null) {
                    ((ViewGroup) divider.getParent()).removeView(divider);
                }
                divider.setBackgroundResource(R.color.section_divider);
                topDivider.addView(divider, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // With no divider the slot is hidden and takes no space above the title.
            topDivider.setVisibility(divider == null ? View.GONE : View.VISIBLE);

            // The title takes the section's text size when it has one; the subtitle keeps the
            // layout's size.
            showText(title, section.getTitle(), section.getTextSizeComposer());
            showText(subTitle, section.getSubTitle(), null);

            SeeAll link = section.getSeeAll();
            // A null or hidden link is hidden. A shown link fires its action as a soft tap, with
            // null data and the tapped view.
            if (link != null && !link.isHidden()) {
                showText(seeAll, link.getLabel(), link.getTextSizeComposer());
                seeAll.setOnClickListener(view -> link.getAction().action(IAction.TouchType.SOFT, null, view));
            } else {
                seeAll.setVisibility(View.GONE);
            }

            DataAdapter adapter = section.getAdapter();
            if (adapter == null) {
                list.setVisibility(View.GONE);
            } else if (list.getAdapter() != adapter) {
                list.setLayoutManager(layoutManager(list, adapter.getRecyclerViewType()));
                // The section's DataAdapter must also be a RecyclerView.Adapter, or this cast
                // fails.
                list.setAdapter((RecyclerView.Adapter) adapter);
            }
        }

        private void showText(TextView view, String text, TextSizeComposer size) {
            // Null text hides the view; a null size keeps the view's current text size.
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
            view.setText(text);
            if (size != null) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.getSize());
            }
        }
    }
}
