/*
 * Closes FocusActivity by calling its finish() when the bound view is clicked.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.view.View;

class FocusBackClickListener implements View.OnClickListener {
    final FocusActivity activity;

    FocusBackClickListener(FocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
