package zenvenia.ketie.app.client.android;

import android.app.Application;

/**
 * The app's Application: the one place where the app's parts are set up at start.
 */
public class KApplication extends Application {
}
