package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dynseo.games.legacy.common.utils.StimartConnectionConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import legacy.MenuAppliActivity;
import server.StandInServer;
import support.Screens;

/**
 * The README's start example, not part of the test run: starts the server stand-in and the
 * launcher activity in Robolectric, prints the texts of the first screen and, where Robolectric's
 * native graphics load (x86_64), saves a picture of it to target/menu-screen.png.
 * mvn -B test -Dtest=StartApp                  (x86_64: text and picture)
 * mvn -B test -Dtest='StartApp#start'          (any machine: text only)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class StartApp {

    private MenuAppliActivity launch() throws Exception {
        StandInServer server = StandInServer.start();
        StimartConnectionConstants.setServerUrl(server.getUrl());
        MenuAppliActivity activity = Screens.start(MenuAppliActivity.class);
        System.out.println("=== first screen (server stand-in at " + server.getUrl() + ") ===");
        for (String text : Screens.texts(activity.getWindow().getDecorView())) {
            if (!text.isEmpty()) {
                System.out.println(text);
            }
        }
        return activity;
    }

    @Test
    public void start() throws Exception {
        launch();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picture() throws Exception {
        View root = launch().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(822, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1782, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 822, 1782);
        Bitmap bitmap = Bitmap.createBitmap(822, 1782, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/menu-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/menu-screen.png");
    }
}
