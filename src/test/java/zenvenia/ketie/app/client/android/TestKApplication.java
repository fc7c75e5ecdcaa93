package zenvenia.ketie.app.client.android;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Robolectric's application for the tests and the start: the app's own, on a phone whose shared
 * storage is mounted, with the API server's replacement up before the app reads where its server
 * is.
 */
public class TestKApplication extends KApplication {
    @Override public void onCreate() {
        // A tap through Butter Knife's debouncing listener turns taps off until the main looper
        // runs again; a test that ended before that would leave them off for the next one.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Net.server();
        super.onCreate();
    }
}
