/*
 * Opens the topic detail dialog for the first sticker of a row, passing its id, url, collected
 * flag, user and the row's adapter position; the holder receives the dialog's delete callback.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;

import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.view.dialog.TopicDetailDialog;

class FirstImageClickListener implements View.OnClickListener {

  final StickerAdapter.StickerViewHolder holder;

  FirstImageClickListener(StickerAdapter.StickerViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    User user = holder.firstSticker.getUser();
    String url = holder.firstSticker.getUrl();
    long tid = holder.firstSticker.getId();
    int collected = holder.firstSticker.getCollected();
    // A sticker without a user opens nothing and leaves selectedIndex unchanged.
    if (user != null) {
      holder.selectedIndex = 1;
      TopicDetailDialog.show(
          TopicDetailDialog.createIntent(tid, url, collected, user, holder.getAdapterPosition(),
              12850), holder.adapter.context, holder);
    }
  }
}
