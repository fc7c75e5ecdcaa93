/*
 * Action listener for the resend snackbar; a click dismisses the exact snackbar it was built with.
 */
package zenvenia.ketie.app.client.android.view.auth;

import android.support.design.widget.Snackbar;
import android.view.View;

class SnackbarDismissListener implements View.OnClickListener {
    final ResendCodeSpan span;
    final Snackbar snackbar;

    SnackbarDismissListener(ResendCodeSpan span, Snackbar snackbar) {

        this.span = span;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View v) {
        snackbar.dismiss();
    }
}
