package presentation.menu.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;

/**
 * Action that opens a link (web page or store page) in the app that shows it: from a settings
 * row or from a section's see-all link.
 */
public class OpenURL<T> implements IAction {

    private final Context context;
    private final String url;

    public OpenURL(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void action(TouchType touchType, Object data, View view) {
        open();
    }

    @Override
    public void action(TouchType touchType, Section section, Sliding sliding, View itemView, int position, int itemCount) {
        open();
    }

    private void open() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
