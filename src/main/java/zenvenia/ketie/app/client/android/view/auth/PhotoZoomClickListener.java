/*
 * Click listener that forwards each click to the activity's showPhotoZoom, keeping only a
 * reference to that activity.
 */
package zenvenia.ketie.app.client.android.view.auth;

import android.view.View;

class PhotoZoomClickListener implements View.OnClickListener {
    final AuthSettingInfoActivity activity;

    PhotoZoomClickListener(AuthSettingInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPhotoZoom();
    }
}
