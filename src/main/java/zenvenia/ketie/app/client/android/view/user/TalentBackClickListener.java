/*
 * Closes the talent activity when its back button is clicked.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.view.View;

class TalentBackClickListener implements View.OnClickListener {
    final TalentActivity activity;

    TalentBackClickListener(TalentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
