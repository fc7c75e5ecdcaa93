// Stand-in for the crash-report service's SDK (com.tencent.bugly), written for this project: it
// has only the member the app calls, and writes each report to the log instead of sending it.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    public static void postCatchedException(Throwable throwable) {
        Log.e("CrashReport", "caught exception reported", throwable);
    }
}
