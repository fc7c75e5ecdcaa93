package zenvenia.ketie.app.client.android;

import android.app.Application;

/**
 * The app's Application: the one place where the app's parts are set up at start. The services
 * reach the app's context through it.
 */
public class KApplication extends Application {
    private static KApplication instance;

    public static KApplication getInstance() {
        return instance;
    }

    @Override public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
