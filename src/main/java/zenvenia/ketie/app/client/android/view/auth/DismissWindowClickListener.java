/*
 * Click listener that closes the activity's window popup; the field is read at click time, so
 * window must be set by then.
 */
package zenvenia.ketie.app.client.android.view.auth;

import android.view.View;

class DismissWindowClickListener implements View.OnClickListener {
    final AuthSettingInfoActivity activity;

    DismissWindowClickListener(AuthSettingInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.window.dismiss();
    }
}
