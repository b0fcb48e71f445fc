/*
 * Row action that puts its fixed text on the clipboard as plain text and confirms with a short
 * toast. action ignores its touch type, section, sliding, view and position arguments, so every
 * touch does the same thing.
 */
package presentation.menu.actions;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.stimart.papy.R;

/**
 * Row action that copies a text (the serial number) to the clipboard and says so.
 */
public class CopyToClipboard implements IAction {

    private final Context context;
    private final String text;

    public CopyToClipboard(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void action(TouchType touchType, Section section, Sliding sliding, View itemView, int position, int itemCount) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text also serves as the clip's label. Setting the primary clip replaces whatever was
        // copied before.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }
}
