/*
 * Closes the label content screen when the back control is clicked, by finishing the activity it
 * holds.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LableContentActivity activity;

    BackClickListener(LableContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
