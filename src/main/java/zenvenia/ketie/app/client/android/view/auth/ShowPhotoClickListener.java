/*
 * Click listener that forwards each click to the activity's showPhotoHraph, keeping only a
 * reference to that activity.
 */
package zenvenia.ketie.app.client.android.view.auth;

import android.view.View;

class ShowPhotoClickListener implements View.OnClickListener {
    final AuthSettingInfoActivity activity;

    ShowPhotoClickListener(AuthSettingInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPhotoHraph();
    }
}
