/*
 * Forwards a click to the owning StickerTabActivity's showPhotoHraph method.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
  final StickerTabActivity activity;

  TakePhotoClickListener(StickerTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.showPhotoHraph();
  }
}
