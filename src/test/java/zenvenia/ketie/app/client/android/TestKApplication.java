package zenvenia.ketie.app.client.android;

/**
 * Robolectric's application for the tests and the start: the app's own, with the API server's
 * replacement up before the app reads where its server is.
 */
public class TestKApplication extends KApplication {
    @Override public void onCreate() {
        Net.server();
        super.onCreate();
    }
}
