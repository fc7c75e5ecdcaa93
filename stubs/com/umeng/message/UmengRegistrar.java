// Stand-in for the push service's SDK (com.umeng.message), written for this project: the device is
// not registered with the push service, so it has no registration id.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return "";
    }
}
