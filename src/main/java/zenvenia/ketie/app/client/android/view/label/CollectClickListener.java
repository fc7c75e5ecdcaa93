/*
 * Asks the held content activity to send collect info for its id field when clicked; the id is
 * read at click time, not at construction.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.view.View;

class CollectClickListener implements View.OnClickListener {
    final LableContentActivity activity;

    CollectClickListener(LableContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendCollectedInfo(activity.id);
    }
}
