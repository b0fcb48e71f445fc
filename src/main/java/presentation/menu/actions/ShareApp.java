/*
 * On a row tap, builds a plain-text ACTION_SEND intent whose text is the app's share string
 * resource. It starts that intent wrapped in a chooser bearing the label given at construction.
 * The tapped section, view and position are not used.
 */
package presentation.menu.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.stimart.papy.R;

/**
 * Row action that shares a short text about the app through the share chooser, titled with its label.
 */
public class ShareApp implements IAction {

    private final Context context;
    private final String chooserLabel;

    public ShareApp(Context context, String chooserLabel) {
        this.context = context;
        this.chooserLabel = chooserLabel;
    }

    @Override
    public void action(TouchType touchType, Section section, Sliding sliding, View itemView, int position, int itemCount) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text));
        // Wrapping the intent in a chooser makes the system list the sharing apps on each tap
        // instead of going straight to a default one.
        context.startActivity(Intent.createChooser(share, chooserLabel));
    }
}
