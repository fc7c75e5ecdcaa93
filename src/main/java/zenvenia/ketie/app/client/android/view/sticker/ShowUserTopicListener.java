/*
 * Opens the topic detail dialog for the header sticker, using its background id as the topic id
 * together with its url, collected flag, user and adapter position.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;

import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.view.dialog.TopicDetailDialog;

class ShowUserTopicListener implements View.OnClickListener {
  final StickerAdapter.HeaderViewHolder holder;

  ShowUserTopicListener(StickerAdapter.HeaderViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    User user = holder.sticker.getUser();
    String url = holder.sticker.getUrl();
    long tid = holder.sticker.getBid();
    int collected = holder.sticker.getCollected();
    // No dialog opens without a user; there is no selectedIndex to set because the header holds a
    // single sticker.
    if (user != null) {
      TopicDetailDialog.show(
          TopicDetailDialog.createIntent(tid, url, collected, user, holder.getAdapterPosition(),
              50), holder.adapter.context, holder);
    }
  }
}
