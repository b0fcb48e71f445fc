/*
 * Holds a menu section's content and layout as plain values for SectionFactory, which tags the
 * section's list with getSectionTag, passes the section to its DataAdapter through setData, and
 * starts the list GONE when isHidden is true. Only the sub-sections and the custom data can be
 * replaced after construction; every other value is fixed by the constructor.
 */
package com.dynseo.games.presentation.menu;

import android.view.View;

import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.legacy.common.utils.IAction;

import java.util.List;

/**
 * One element of a composed menu: a titled list (its adapter shows its sub-sections or its custom
 * data) or a single row of such a list. Built by SectionBuilder; ComposerController also makes bare
 * sections that only carry new data.
 */
public class Section<T, A> {

    private SectionTag sectionTag;
    private String title;
    private TextSizeComposer textSizeComposer;
    private String subTitle;
    private View leftView;
    private View rightView;
    private String bottomText;
    private List<Section> subSections;
    private IAction action;
    private View topDivider;
    /**
     * May be null: SectionFactory then skips setData, and the list gets only its DefaultAdapter.
     */
    private DataAdapter adapter;
    private List customData;
    private SeeAll seeAll;
    private int customBackground;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    /**
     * Read by SectionFactory when the list is made: true gives View.GONE, false gives
     * View.VISIBLE.
     */
    private boolean hideCondition;

    /**
     * Leaves every reference null, every margin and the background at 0, and the section not
     * hidden, so a bare section carries only what setSubSections or setCustomData put into it.
     */
    public Section() {
    }

    /**
     * Keeps each value exactly as given, with no checks; the lists are stored as the same objects,
     * so later changes made to them by the caller show through this section.
     */
    public Section(SectionTag sectionTag, String title, TextSizeComposer textSizeComposer, String subTitle, View leftView, View rightView, String bottomText, List<Section> subSections, IAction action, View topDivider, DataAdapter adapter, List customData, SeeAll seeAll, int customBackground, int marginLeft, int marginTop, int marginRight, int marginBottom, boolean hideCondition) {
        this.sectionTag = sectionTag;
        this.title = title;
        this.textSizeComposer = textSizeComposer;
        this.subTitle = subTitle;
        this.leftView = leftView;
        this.rightView = rightView;
        this.bottomText = bottomText;
        this.subSections = subSections;
        this.action = action;
        this.topDivider = topDivider;
        this.adapter = adapter;
        this.customData = customData;
        this.seeAll = seeAll;
        this.customBackground = customBackground;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.hideCondition = hideCondition;
    }

    public SectionTag getSectionTag() {
        return sectionTag;
    }

    public String getTitle() {
        return title;
    }

    public TextSizeComposer getTextSizeComposer() {
        return textSizeComposer;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public View getLeftView() {
        return leftView;
    }

    public View getRightView() {
        return rightView;
    }

    public String getBottomText() {
        return bottomText;
    }

    public List<Section> getSubSections() {
        return subSections;
    }

    /**
     * Replaces the whole list instead of adding to it; null is accepted.
     */
    public void setSubSections(List<Section> subSections) {
        this.subSections = subSections;
    }

    public IAction getAction() {
        return action;
    }

    public View getTopDivider() {
        return topDivider;
    }

    public DataAdapter getAdapter() {
        return adapter;
    }

    public List getCustomData() {
        return customData;
    }

    /**
     * Replaces the whole list instead of adding to it, so a bare section can carry new data for a
     * section that is already built.
     */
    public void setCustomData(List customData) {
        this.customData = customData;
    }

    public SeeAll getSeeAll() {
        return seeAll;
    }

    /**
     * A drawable id, 0 for none.
     */
    public int getBackground() {
        return customBackground;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public boolean isHidden() {
        return hideCondition;
    }
}
