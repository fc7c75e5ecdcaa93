package zenvenia.ketie.app.client.android.view.user;

import android.view.View;

/**
 * Closes FansActivity by calling its finish() when the bound view is clicked.
 */
class FansBackClickListener implements View.OnClickListener {
    final FansActivity activity;

    FansBackClickListener(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
