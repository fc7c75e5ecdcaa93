/*
 * Drives activities through Robolectric the way the launcher and the screens' own startActivity
 * calls would. launcher builds the manifest's launch intent. next advances the main looper's clock
 * and takes the activity the previous screen started. start checks the intent against the manifest
 * before it builds, resumes and shows the activity.
 */
package zenvenia.ketie.app.client.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone does: the manifest's launcher activity, then each screen it opens.
 */
public final class AppStart {
    private AppStart() {
    }

    public static Activity launcher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /** Lets the main looper run for the given time, then starts the screen that from opened. */
    public static Activity next(Activity from, long millis) throws ClassNotFoundException {
        // Moves the looper's clock forward, so posts delayed by up to millis run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Takes the intent off the activity's queue. It is null when nothing was started, and next
        // then returns null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** The main screen, after the launcher's splash. */
    public static Activity mainScreen() throws ClassNotFoundException {
        // LauncherTest finds nothing after one second and the main screen after two.
        return next(launcher(), 2000);
    }

    /** The sign-in screen, as the main screen opens it for someone not signed in. */
    public static Activity signIn() throws ClassNotFoundException {
        return next(mainScreen(), 0);
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        // As on a phone, a screen the manifest does not declare cannot start.
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
            throw new ActivityNotFoundException(intent.toString());
        }
        // This works because a resolved intent names its component; the class is loaded by that
        // name and built with the intent.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }
}
