/*
 * Clickable text span that requests a new verification code only once the countdown has run out.
 * While timeout is still positive, it shows a snackbar with the remaining time instead.
 */
package zenvenia.ketie.app.client.android.view.auth;

import android.support.design.widget.Snackbar;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ResendCodeSpan extends ClickableSpan {
    final InputValidataActivity activity;

    ResendCodeSpan(InputValidataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        if (activity.timeout > 0) {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content),
                    "请在" + activity.timeout + "后再试", Snackbar.LENGTH_LONG);
            snackbar.setAction("Close", new SnackbarDismissListener(this, snackbar));
            snackbar.show();
        } else {
            // Setting timeout to 60 before posting message 1 makes CountdownHandler request the
            // code and then tick down from 60.
            activity.timeout = 60;
            activity.mTimeHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Drawn in the link colour, with no underline and no shadow.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

}
