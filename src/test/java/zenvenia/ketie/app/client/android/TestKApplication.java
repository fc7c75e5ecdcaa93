/*
 * Replaces the app's Application in tests. It clears state that one test could leave for the next,
 * mounts shared storage and starts the API server before the app itself starts.
 */
package zenvenia.ketie.app.client.android;

import android.os.Environment;

import com.squareup.picasso.Picasso;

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
        // Each start of the app has its own image loader; one left from an earlier test would hold
        // this one's pictures back until its own next hand-over fell due on this test's clock.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Must stay before super.onCreate, so the server's address properties are already set when
        // the app's own start runs.
        Net.server();
        super.onCreate();
    }
}
