/*
 * The manifest's launcher intent picks the first activity, and start() builds whatever activity an
 * intent names. If that first screen starts another activity, the second is built from the
 * recorded intent; otherwise the first screen stays. GraphicsMode NATIVE makes drawing produce
 * real pixels for the picture.
 */
package com.belvodor.chestsimulatorforbs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: serves the stand-in config page, starts the manifest's launcher activity in
 * Robolectric, waits for the download, prints which screen shows and writes a picture of it to
 * target/launch.png. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigServer.start(context.getString(R.string.server_url));
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launcher);
        View panel = splash.findViewById(R.id.frameCross);
        // The wait ends when the panel shows or when the first screen has started another
        // activity.
        ConfigServer.waitUntil(() -> panel.getVisibility() == View.VISIBLE
                || shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Started activities are only recorded, so the next one is built here from its intent.
        Activity activity = next == null ? splash : start(next);
        // A second for the images to arrive.
        long shown = System.currentTimeMillis() + 1000;
        // waitUntil works as a timed idle here, running the main looper in 50 ms steps until a
        // real second has passed.
        ConfigServer.waitUntil(() -> System.currentTimeMillis() > shown);

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and the view draws itself into it
        // through the canvas.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/launch.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing " + activity.getClass().getSimpleName()
                + (panel.getVisibility() == View.VISIBLE ? " with the cross-promotion panel: "
                + CrossActivity.crossPanel.getCrossPromotionTitle() : "")
                + "; picture in target/launch.png");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
