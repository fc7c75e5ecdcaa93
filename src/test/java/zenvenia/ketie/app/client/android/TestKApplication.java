package zenvenia.ketie.app.client.android;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric's application for the tests and the start: the app's own, on a phone whose shared
 * storage is mounted, with the API server's replacement up before the app reads where its server
 * is.
 */
public class TestKApplication extends KApplication {
    @Override public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Net.server();
        super.onCreate();
    }
}
