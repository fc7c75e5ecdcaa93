// Stand-in for the third-party sign-in and sharing library org.henjue.library.share, written for
// this project: the platforms' apps are not here, so sharing only keeps what it was handed (see
// ShareFactory.getLastMessage).
package org.henjue.library.share.manager;

import android.app.Activity;

import org.henjue.library.share.Type;
import org.henjue.library.share.model.ShareMessage;

public class ShareManager {
    final Activity activity;
    final Type.Platform platform;

    ShareManager(Activity activity, Type.Platform platform) {
        this.activity = activity;
        this.platform = platform;
    }

    /**
     * Shares message on the platform; scene is WeChat's (0 a chat, 1 the moments), 0 elsewhere.
     */
    public void share(ShareMessage message, int scene) {
        ShareFactory.record(platform, message, scene);
    }
}
