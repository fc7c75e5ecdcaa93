// Stand-in for the Weibo SDK (com.sina.weibo.sdk), written for this project: the Weibo app's
// single sign-on is not rebuilt, so there is no result of it to take.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
