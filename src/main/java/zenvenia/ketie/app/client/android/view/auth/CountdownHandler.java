/*
 * Drives the resend-code countdown on InputValidataActivity. Each message schedules the next one a
 * second later while timeout is positive, then refreshes the shown time and decrements timeout.
 */
package zenvenia.ketie.app.client.android.view.auth;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final InputValidataActivity activity;

    CountdownHandler(InputValidataActivity activity) {
        this.activity = activity;
    }

    // Message 1 requests a new code; every message then ticks the countdown once per second
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.reSendCode();
        }
        if (activity.timeout > 0) {
            // The next tick is posted with what 0, so only the first message, the what 1 sent by
            // ResendCodeSpan, requests a new code.
            activity.mTimeHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            activity.timeout = 0;
        }
        activity.updateTimeout();
        activity.timeout--;
    }
}
