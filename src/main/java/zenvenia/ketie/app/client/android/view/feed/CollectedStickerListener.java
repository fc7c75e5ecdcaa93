/*
 * Sticker action listener that holds CollectedStickerActivity and declares no methods of its own.
 */
package zenvenia.ketie.app.client.android.view.feed;

import zenvenia.ketie.app.client.android.view.sticker.StickerAdapter;

class CollectedStickerListener implements StickerAdapter.OnStickerActionListener {
  final CollectedStickerActivity activity;

  CollectedStickerListener(CollectedStickerActivity activity) {
    this.activity = activity;
  }

}
