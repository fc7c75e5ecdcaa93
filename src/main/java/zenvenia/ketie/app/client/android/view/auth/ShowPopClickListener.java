/*
 * Click listener that forwards each click to the activity's showPop, keeping only a reference to
 * that activity.
 */
package zenvenia.ketie.app.client.android.view.auth;

import android.view.View;

class ShowPopClickListener implements View.OnClickListener {
    final AuthSettingInfoActivity activity;

    ShowPopClickListener(AuthSettingInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPop();
    }
}
