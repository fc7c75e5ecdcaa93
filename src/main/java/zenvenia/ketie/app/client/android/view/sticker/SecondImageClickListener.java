/*
 * Opens the topic detail dialog for a row's second sticker, passing its id, url, collected flag,
 * user and row position, with the holder taking the dialog's delete callback.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;

import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.view.dialog.TopicDetailDialog;

class SecondImageClickListener implements View.OnClickListener {

  final StickerAdapter.StickerViewHolder holder;

  SecondImageClickListener(StickerAdapter.StickerViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    // A row may hold only one sticker, so an absent second sticker makes the click do nothing.
    if (holder.secondSticker != null) {
      User user = holder.secondSticker.getUser();
      String url = holder.secondSticker.getUrl();
      long tid = holder.secondSticker.getId();
      int collected = holder.secondSticker.getCollected();
      // Without a user no dialog opens and selectedIndex keeps its previous value.
      if (user != null) {
        holder.selectedIndex = 2;
        TopicDetailDialog.show(
            TopicDetailDialog.createIntent(tid, url, collected, user, holder.getAdapterPosition(),
                12850), holder.adapter.context, holder);
      }
    }
  }
}
