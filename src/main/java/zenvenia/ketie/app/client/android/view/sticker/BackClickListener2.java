package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;

/**
 * Finishes the owning StickerTabActivity on click.
 */
class BackClickListener2 implements View.OnClickListener {
  final StickerTabActivity activity;

  BackClickListener2(StickerTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
