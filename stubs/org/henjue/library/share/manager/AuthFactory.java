// Stand-in for the third-party sign-in and sharing library org.henjue.library.share, written for
// this project: sign-in services are not rebuilt; see AuthManager.
package org.henjue.library.share.manager;

import android.app.Activity;

import java.util.EnumMap;
import java.util.Map;

import org.henjue.library.share.Type;
import org.henjue.library.share.model.AuthInfo;

public class AuthFactory {
    static final Map<Type.Platform, AuthInfo> accounts = new EnumMap<>(Type.Platform.class);

    public static AuthManager create(Activity activity, Type.Platform platform) {
        return platform == Type.Platform.WEIBO ? new WeiboAuthManager(activity) : new AuthManager(activity, platform);
    }

    /** The account a platform's sign-in answers with from now on; null makes it cancel again. */
    public static void setAccount(Type.Platform platform, AuthInfo account) {
        if (account == null) {
            accounts.remove(platform);
        } else {
            accounts.put(platform, account);
        }
    }
}
