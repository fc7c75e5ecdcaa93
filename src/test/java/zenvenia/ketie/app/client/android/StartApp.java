/*
 * Runs the app's start and saves screenshots: the splash as soon as it is up, and the main screen
 * once its calls have settled and its pictures have arrived. The fixed 360 by 640 dp screen at
 * xhdpi and the native graphics give real pixels of a set size.
 */
package zenvenia.ketie.app.client.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (the README's start command): the launcher screen, its timer run, the main
 * screen, each written to target/screens/ as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test public void start() throws Exception {
        Activity splash = AppStart.launcher();
        shot(splash, "1-splash");
        // Two seconds take the splash past its timer. settle then waits for the main screen's
        // calls and their callbacks.
        Activity main = AppStart.next(splash, 2000);
        Net.settle();
        run(1000);
        // Any page turn of the banners under way ends before the picture is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shot(main, "2-main");
    }

    /**
     * Lets the clock run with real time, as on a phone: Picasso hands its decoded images to the
     * screen after a delay on its own thread, which only passes when the clock moves.
     */
    static void run(long millis) throws InterruptedException {
        // Takes millis/10 steps, each moving both the looper clock and real time by 10 ms; 1000
        // gives 100 steps.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    static void shot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // Sized from the decor view as it is laid out. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
