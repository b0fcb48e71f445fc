/*
 * Collects the settings of a menu section and hands all of them to the Section constructor in
 * build. The constructors, and the static create factories that mirror them, each take a different
 * subset of tag, title, text-size composer, adapter and action. Anything a given constructor
 * leaves out stays null, and every constructor starts with an empty, mutable sub-section list.
 * Chained with-methods then fill in optional views, texts, sub-sections, see-all, custom data and
 * the hide flag, each returning the same builder.
 */
package presentation.main.builders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.SectionTag;
import com.dynseo.games.presentation.menu.SeeAll;
import com.dynseo.games.presentation.menu.TextSizeComposer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * T is the item type and A an adapter that is both a RecyclerView adapter and a DataAdapter of T.
 * The adapter argument itself is held as a raw DataAdapter, so A only shapes the type of the
 * returned Section.
 */
public class SectionBuilder<T, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder> & DataAdapter<T>> {

    private String bottomText;
    private IAction action;
    private String title;
    private View leftView;
    private View rightView;
    private SeeAll seeAll;
    private View topDivider;
    private String subTitle;
    /**
     * Never null after construction: each constructor sets an empty ArrayList, and withItemData
     * replaces it with a fixed-size list.
     */
    private List<Section> subSections;
    /**
     * Raw type, so the constructors accept any DataAdapter whatever its item type.
     */
    private DataAdapter adapter;
    private SectionTag sectionTag;
    private TextSizeComposer textSizeComposer;
    
    private Object customMethod;
    private T customClass;
    /**
     * Raw list passed to Section as its custom data; null unless a withCustomData overload is
     * called.
     */
    private List customData;

    /**
     * Margins and customBackground are forwarded to Section unchanged and stay 0 unless assigned.
     */
    private int marginRight;
    private int marginLeft;
    private int marginTop;
    private int marginBottom;
    private int customBackground;

    /**
     * Defaults to false; hide stores the caller's value, and build hands it to Section.
     */
    private boolean hideCondition;

    /*
     * --------------------- Constructor --------------------------------
     */

    public SectionBuilder(SectionTag tag, String title, TextSizeComposer textSizeComposer, DataAdapter adapter, IAction action) {
        // Full form: a tagged section with a title, text sizing, an adapter and an action.
        this.action = action;
        this.sectionTag = tag;
        this.title = title;
        this.textSizeComposer = textSizeComposer;
        this.adapter = adapter;
        this.subSections = new ArrayList<>();
    }

    public SectionBuilder(SectionTag tag, String title, TextSizeComposer textSizeComposer, DataAdapter adapter) {
        this.sectionTag = tag;
        this.title = title;
        this.textSizeComposer = textSizeComposer;
        this.adapter = adapter;
        this.subSections = new ArrayList<>();
    }

    /**
     * Tag and adapter only; title, text-size composer and action stay null.
     */
    public SectionBuilder(SectionTag tag, DataAdapter adapter) {
        this.sectionTag = tag;
        this.adapter = adapter;
        this.subSections = new ArrayList<>();
    }

    /**
     * Untagged sections leave sectionTag null for the Section to receive.
     */
    public SectionBuilder(String title, TextSizeComposer textSizeComposer, DataAdapter adapter, IAction action) {
        this.action = action;
        this.title = title;
        this.textSizeComposer = textSizeComposer;
        this.subSections = new ArrayList<>();
        this.adapter = adapter ;
    }

    public SectionBuilder(String title, TextSizeComposer textSizeComposer, DataAdapter adapter) {
        this.title = title;
        this.textSizeComposer = textSizeComposer;
        this.subSections = new ArrayList<>();
        this.adapter = adapter ;
    }

    /**
     * Title-only sections carry no adapter, so adapter stays null.
     */
    public SectionBuilder(String title, TextSizeComposer textSizeComposer, IAction action) {
        this.action = action;
        this.title = title;
        this.textSizeComposer = textSizeComposer;
        this.subSections = new ArrayList<>();
    }

    public SectionBuilder(String title, TextSizeComposer textSizeComposer) {
        this.title = title;
        this.textSizeComposer = textSizeComposer;
        this.subSections = new ArrayList<>();
    }


    /**
     * Adapter-only sections have no title or text-size composer.
     */
    public SectionBuilder(DataAdapter adapter, IAction action) {
        this.adapter = adapter;
        this.action = action;
        this.subSections = new ArrayList<>();
    }

    public SectionBuilder(DataAdapter adapter) {
        this.adapter = adapter;
        this.subSections = new ArrayList<>();
    }

    /*
     * --------------------- Factories --------------------------------
     */

    static public <T, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder> & DataAdapter<T>> SectionBuilder<T, A> create(SectionTag tag, String title, TextSizeComposer textSizeComposer, DataAdapter adapter, IAction action) {
        return new SectionBuilder<T, A>(tag, title, textSizeComposer, adapter, action);
    }

    /**
     * Each factory forwards to the constructor with the same parameters and fixes T and A for the
     * caller.
     */
    static public <T, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder> & DataAdapter<T>> SectionBuilder<T, A> create(SectionTag tag, String title, TextSizeComposer textSizeComposer, DataAdapter adapter) {
        return new SectionBuilder<T, A>(tag, title, textSizeComposer, adapter);
    }

    static public <T, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder> & DataAdapter<T>>  SectionBuilder<T, A> create(SectionTag tag, DataAdapter adapter) {
        return new SectionBuilder<T, A>(tag, adapter);
    }

    static public <T, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder> & DataAdapter<T>> SectionBuilder<T, A> create(String title, TextSizeComposer textSizeComposer, DataAdapter adapter, IAction action) {
        return new SectionBuilder<T, A>(title, textSizeComposer, adapter, action);
    }

    static public <T, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder> & DataAdapter<T>> SectionBuilder<T, A> create(String title, TextSizeComposer textSizeComposer, IAction action) {
        return new SectionBuilder<T, A>(title, textSizeComposer, action);
    }

    static public <T, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder> & DataAdapter<T>> SectionBuilder<T, A> create(String title, TextSizeComposer textSizeComposer) {
        return new SectionBuilder<T, A>(title, textSizeComposer);
    }

    static public <T, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder> & DataAdapter<T>> SectionBuilder<T, A> create(String title, TextSizeComposer textSizeComposer, DataAdapter adapter) {
        return new SectionBuilder<T, A>(title, textSizeComposer, adapter);
    }

    static public <T, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder> & DataAdapter<T>> SectionBuilder<T, A> create(DataAdapter adapter) {
        return new SectionBuilder<T, A>(adapter);
    }

    static public <T, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder> & DataAdapter<T>> SectionBuilder<T, A> create(DataAdapter adapter, IAction action) {
        return new SectionBuilder<T, A>(adapter, action);
    }

    /*
     * --------------------- Main Methods --------------------------------
     */

    public SectionBuilder<T, A> hide(boolean hideCondition) {
        // Only records the flag; no view is hidden here, and Section receives it as its last
        // argument.
        this.hideCondition = hideCondition;
        return this;
    }

    public Section<T, A> build() {
        // Argument order must match the Section constructor; fields never set are passed as null,
        // 0 or false.
        return new Section<T, A>(sectionTag, title, textSizeComposer, subTitle, leftView, rightView, bottomText, subSections, action, topDivider, adapter, customData, seeAll, customBackground, marginLeft, marginTop, marginRight, marginBottom, hideCondition);
    }

    public SectionBuilder<T, A> withLeftView(View leftView) {
        this.leftView = leftView;
        return this;
    }

    public SectionBuilder<T, A> withRightView(View rightView) {
        this.rightView = rightView;
        return this;
    }

    public SectionBuilder<T, A> withSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public SectionBuilder<T, A> withTopDivider(View topDivider) {
        this.topDivider = topDivider;
        return this;
    }

    public SectionBuilder<T, A> withBottomText(String bottomText) {
        this.bottomText = bottomText;
        return this;
    }

    public SectionBuilder<T, A> withItemData(Section<T, A> ...itemData) {
        // Arrays.asList gives a fixed-size list backed by the varargs array, so later adds to
        // subSections would fail. For example, withItemData(a, b) stores a two-element list, and a
        // call with no arguments stores an empty one.
        this.subSections = Arrays.asList(itemData);
        return this;
    }

    public SectionBuilder<T, A> withSeeAll(SeeAll seeAll) {
        this.seeAll = seeAll;
        return this;
    }

    public SectionBuilder<T, A> withCustomData(List customData) {
        this.customData = customData;
        return this;
    }

    /**
     * Sets the custom data and also replaces any action given to the constructor.
     */
    public SectionBuilder<T, A> withCustomData(List customData, IAction action) {
        this.customData = customData;
        this.action = action;
        return this;
    }

}
