/*
 * Forwards a click to the owning StickerTabActivity's showPop method.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;

class MorePopClickListener implements View.OnClickListener {
  final StickerTabActivity activity;

  MorePopClickListener(StickerTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.showPop();
  }
}
