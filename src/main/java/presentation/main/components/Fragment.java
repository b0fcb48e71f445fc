/*
 * Assembles one menu screen from up to three optional parts: composeView inflates the generic
 * fragment layout and, in order, puts the app bar, banner and body views into their frames. Each
 * part is built against its own frame as parent, then the frame is emptied and the new view added,
 * so any placeholder content from the layout is dropped. The banner's getter and setter use the
 * name header.
 */
package presentation.main.components;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;

import utils.ViewComposer;

public class Fragment<T extends androidx.fragment.app.Fragment> implements ViewComposer {

    private String id;

    private AppBar appBar;

    private Banner banner;


    private Body body;

    /**
     * Any of the three parts may be null; the id is only stored and returned.
     */
    public Fragment(String id, AppBar appBar, Banner banner, Body body) {
        this.id = id;
        this.appBar = appBar;
        this.banner = banner;
        this.body = body;
    }


    @Override
    public View composeView(LayoutInflater inflater, ViewGroup container, MenuViewModel menuViewModel, androidx.fragment.app.Fragment parentFragment) {
        View main = inflater.inflate(R.layout.generic_fragment_menu, container, false);


        // These frames are filled below, so the layout must declare them as view groups.
        ViewGroup viewFrameAppBar = main.findViewById(R.id.frame_layout_appbar);
        ViewGroup viewFrameHeader = main.findViewById(R.id.frame_layout_header);
        ViewGroup viewFrameBody = main.findViewById(R.id.frame_layout_body);


        // A null part leaves its frame as the layout defines it.
        if (appBar != null) {
            View appBarView = appBar.getView(inflater, viewFrameAppBar, menuViewModel, parentFragment);
            viewFrameAppBar.removeAllViews();
            viewFrameAppBar.addView(appBarView);
        }
        if (banner != null) {
            View headerView = banner.getView(inflater, viewFrameHeader, menuViewModel, parentFragment);
            viewFrameHeader.removeAllViews();
            viewFrameHeader.addView(headerView);
        }
        // The body alone also receives the screen root, because it looks up views outside its own
        // frame when setting up its panes.
        if (body != null) {
            Log.e("FRAGMENT", "parentFragment : " + parentFragment);
            View bodyView = body.getView(main, inflater, viewFrameBody, menuViewModel, parentFragment);
            viewFrameBody.removeAllViews();
            viewFrameBody.addView(bodyView);
        }


        return main;
    }

    public AppBar getAppBar() {
        return appBar;
    }

    public Body getBody() {
        return body;
    }

    public Banner getHeader() {
        return banner;
    }

    public String getId() {
        return id;
    }

    public void setAppBar(AppBar appBar) {
        this.appBar = appBar;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public void setHeader(Banner banner) {
        this.banner = banner;
    }

    public void setId(String id) {
        this.id = id;
    }
}
