/*
 * Sends a collect request for the header sticker's background id when the header check box is
 * clicked, with the header holder as response callback.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;

class HeaderFavoriteClickListener implements View.OnClickListener {
  final StickerAdapter.HeaderViewHolder holder;

  HeaderFavoriteClickListener(StickerAdapter.HeaderViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    holder.adapter.collectBackground(holder.sticker.getBid(), holder);
  }
}
