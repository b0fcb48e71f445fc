/*
 * Builds the header banner of a menu screen: getView inflates the header layout, fills the top
 * text, bottom text and custom view slot through the three view-aware setters, and routes taps and
 * long presses to one action. Those setters both update the live view when given one and store the
 * value, so they can also refresh a banner already on screen.
 */
package presentation.main.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.IComponent;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;

public class Banner implements IComponent {
    private int coach;

    private String topText;

    private String bottomText;

    private View customView;

    private IAction action;


    public Banner(int coach, String topText, String bottomText, View customView, IAction action) {
        this.coach = coach;
        this.topText = topText;
        this.bottomText = bottomText;
        this.customView = customView;
        this.action = action;
    }

    /**
     * A null TextView only stores the text, which then appears on the next getView.
     */
    public void setTopText(TextView topTextView, String topText) {
        if (topTextView != null) {
            topTextView.setText(topText);
        }
        this.topText = topText;
    }

    public void setBottomText(TextView bottomTextView, String bottomText) {
        if (bottomTextView != null) {
            bottomTextView.setText(bottomText);
        }
        this.bottomText = bottomText;
    }

    /**
     * The frame is replaced only when the banner already holds a custom view; getView passes the
     * stored view back in, so a non-null custom view ends up as the frame's only child, and null
     * leaves the layout's own content.
     */
    public void setCustomView(FrameLayout frameLayout, View customView) {
        if (getCustomView() != null) {
            frameLayout.removeAllViews();
            frameLayout.addView(customView);
        }
        this.customView = customView;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, MenuViewModel menuViewModel, androidx.fragment.app.Fragment parentFragment) {
        View view =  inflater.inflate(R.layout.generic_header_view, container, false);

        setTopText(view.findViewById(R.id.top_text), topText);
        setBottomText(view.findViewById(R.id.bottom_text), bottomText);
        setCustomView(view.findViewById(R.id.custom_view_header_fragment), customView);


        view.setOnClickListener(view1 -> {
            if (action != null) {
                action.action(IAction.TouchType.SOFT, null,  view1);
            }
        });

        // Returning true consumes the long press, so the plain click listener does not also fire
        // after it.
        view.setOnLongClickListener(view1 -> {
            if (action != null) {
                action.action(IAction.TouchType.LONG, null,  view1);
            }
            return true;
        });

        return view;
    }

    public IAction getAction() {
        return action;
    }

    public String getBottomText() {
        return bottomText;
    }

    public int getCoach() {
        return coach;
    }

    public View getCustomView() {
        return customView;
    }

    public String getTopText() {
        return topText;
    }

    public void setAction(IAction action) {
        this.action = action;
    }

    public void setCoach(int coach) {
        this.coach = coach;
    }
}
