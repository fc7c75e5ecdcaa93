/*
 * Runs when the splash delay ends: it opens MainTabActivity2, marks the splash result OK and
 * finishes the splash so that back does not return to it.
 */
package zenvenia.ketie.app.client.android.view.common.splash;

import android.app.Activity;
import android.content.Intent;

import zenvenia.ketie.app.client.android.view.MainTabActivity2;

class StartMainRunnable implements Runnable {
    final AbsSplashActivity activity;

    StartMainRunnable(AbsSplashActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        activity.startActivity(new Intent(activity, MainTabActivity2.class));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
