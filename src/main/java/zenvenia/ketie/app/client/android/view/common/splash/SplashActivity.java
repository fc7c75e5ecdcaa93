/*
 * Gives AbsSplashActivity its two settings: the value returned by timeout and the splash drawable
 * to show.
 */
package zenvenia.ketie.app.client.android.view.common.splash;

import android.graphics.drawable.Drawable;

import zenvenia.ketie.app.client.android.R;

/**
 * The launcher screen: shows the splash picture, then opens the main tab screen.
 */
public class SplashActivity extends AbsSplashActivity {
    @Override protected long timeout() {
        return 2000;
    }

    @Override protected Drawable splash() {
        return getResources().getDrawable(R.drawable.splash);
    }
}
