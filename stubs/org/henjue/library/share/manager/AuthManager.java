// Stand-in for the third-party sign-in and sharing library org.henjue.library.share, written for
// this project: sign-in services are not rebuilt. It answers cancel, unless a test or a run has
// set, with AuthFactory.setAccount, the account a platform should answer with.
package org.henjue.library.share.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.henjue.library.share.AuthListener;
import org.henjue.library.share.Type;
import org.henjue.library.share.model.AuthInfo;

public class AuthManager {
    final Activity activity;
    final Type.Platform platform;

    AuthManager(Activity activity, Type.Platform platform) {
        this.activity = activity;
        this.platform = platform;
    }

    /** Answers on the main thread, as the platform's app would after it returns. */
    public void login(final AuthListener listener) {
        final AuthInfo account = AuthFactory.accounts.get(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (account == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete(account);
                }
            }
        });
    }
}
