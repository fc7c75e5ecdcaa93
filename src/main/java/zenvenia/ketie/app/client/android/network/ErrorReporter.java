package zenvenia.ketie.app.client.android.network;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Sends an error of the old network client to the crash reports, as network2's ErrorHandler
 * does: ErrorReporter.with(context).error(throwable).report().
 */
public class ErrorReporter {
    private Throwable error;

    public static ErrorReporter with(Context context) {
        return new ErrorReporter();
    }

    public ErrorReporter error(Throwable error) {
        this.error = error;
        return this;
    }

    public void report() {
        if (error != null) {
            CrashReport.postCatchedException(error);
        }
    }
}
