/*
 * Holds only the activity given at construction; a second click before the activity closes calls
 * finish again.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;

/**
 * Finishes the owning StickerTabActivity on click.
 */
class TabBackClickListener implements View.OnClickListener {
  final StickerTabActivity activity;

  TabBackClickListener(StickerTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
