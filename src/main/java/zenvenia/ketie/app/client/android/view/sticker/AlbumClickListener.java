/*
 * Forwards a click on the view this listener is attached to to the owning StickerTabActivity's
 * showPhotoZoom method.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
  final StickerTabActivity activity;

  AlbumClickListener(StickerTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.showPhotoZoom();
  }
}
