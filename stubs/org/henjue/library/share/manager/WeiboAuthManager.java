// Stand-in for the third-party sign-in and sharing library org.henjue.library.share, written for
// this project: Weibo's sign-in, whose single sign-on handler takes the Weibo app's result.
package org.henjue.library.share.manager;

import android.app.Activity;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.henjue.library.share.Type;

public class WeiboAuthManager extends AuthManager {
    private static SsoHandler ssoHandler;

    WeiboAuthManager(Activity activity) {
        super(activity, Type.Platform.WEIBO);
        ssoHandler = new SsoHandler(activity);
    }

    public static SsoHandler getSsoHandler() {
        return ssoHandler;
    }
}
