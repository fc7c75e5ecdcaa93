// Stand-in for the Umeng analytics SDK's obfuscated page hooks (com.umeng.a.b_2), written for this
// project: b() is onResume and a() is onPause; both go to the MobclickAgent stand-in.
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class b_2 {
    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }
}
