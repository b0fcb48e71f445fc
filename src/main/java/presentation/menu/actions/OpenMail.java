/*
 * Builds an e-mail intent from the address, subject and body fixed at construction, and starts it
 * when a menu row is tapped. The tap's section, position and view play no part. The address goes
 * both into the mailto URI and into the recipients extra.
 */
package presentation.menu.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;

/**
 * Row action that opens an e-mail to one address, with its subject and body filled in.
 */
public class OpenMail implements IAction {

    private final Context context;
    private final String to;
    private final String subject;
    private final String body;

    public OpenMail(Context context, String to, String subject, String body) {
        this.context = context;
        this.to = to;
        this.subject = subject;
        this.body = body;
    }

    @Override
    public void action(TouchType touchType, Section section, Sliding sliding, View itemView, int position, int itemCount) {
        // ACTION_SENDTO with a mailto URI limits the apps that can take the intent to those that
        // handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(intent);
    }
}
