// Stand-in for the third-party sign-in and sharing library org.henjue.library.share, written for
// this project: it keeps the last message handed to a platform, and where and how it went, so a
// test or a run can read them.
package org.henjue.library.share.manager;

import android.app.Activity;

import org.henjue.library.share.Type;
import org.henjue.library.share.model.ShareMessage;

public class ShareFactory {
    private static Type.Platform lastPlatform;
    private static ShareMessage lastMessage;
    private static int lastScene;

    public static ShareManager create(Activity activity, Type.Platform platform) {
        return new ShareManager(activity, platform);
    }

    static synchronized void record(Type.Platform platform, ShareMessage message, int scene) {
        lastPlatform = platform;
        lastMessage = message;
        lastScene = scene;
    }

    /** The last message shared, or null if nothing was shared since the start or the last clear. */
    public static synchronized ShareMessage getLastMessage() {
        return lastMessage;
    }

    public static synchronized Type.Platform getLastPlatform() {
        return lastPlatform;
    }

    public static synchronized int getLastScene() {
        return lastScene;
    }

    public static synchronized void clear() {
        lastPlatform = null;
        lastMessage = null;
        lastScene = 0;
    }
}
