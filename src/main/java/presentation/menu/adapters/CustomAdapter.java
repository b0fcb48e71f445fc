/*
 * Makes each row's TextView in code rather than from a layout: full width, wrapping its height,
 * padded by 16 dp and drawn on the rounded border. setData copies the section's custom data into
 * the adapter's own list. Each bind parses one entry as HTML in legacy mode. The view model passed
 * to the constructor is not kept.
 */
package presentation.menu.adapters;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows each HTML string of its section's custom data as formatted text in a
 * rounded card (contact address, legal notice, intellectual property).
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.TextViewHolder> implements DataAdapter<String> {

    private static final int PADDING_DP = 16;

    private final Fragment parentFragment;
    private final Context context;
    private final TypeOfRecycler typeOfRecycler;
    private final List<String> texts = new ArrayList<>();

    public CustomAdapter(MenuViewModel menuViewModel, Fragment fragment, Context context, TypeOfRecycler typeOfRecycler) {
        this.parentFragment = fragment;
        this.context = context;
        this.typeOfRecycler = typeOfRecycler;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // Converts the dp padding to pixels for the screen's density; for example, at density 2.0,
        // 16 dp gives 32 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setBackgroundResource(R.drawable.default_item_rounded_border);
        // LinkMovementMethod makes the links in the parsed HTML tappable; without it they show but
        // do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return new TextViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        holder.text.setText(HtmlCompat.fromHtml(texts.get(position), HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    @Override
    public void setData(Section section, MenuViewModel menuViewModel, Sliding sliding) {
        // The view model and sliding mode are ignored; only the section's texts matter.
        setData(section);
    }

    @Override
    public void setData(Section section) {
        // Clearing first means a second setData replaces the texts rather than adding to them.
        // Because the strings are copied into the adapter's own list, later changes to the
        // section's list do not reach the adapter until the next setData.
        texts.clear();
        texts.addAll(section.getCustomData());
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

    static class TextViewHolder extends RecyclerView.ViewHolder {
        private final TextView text;

        TextViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
