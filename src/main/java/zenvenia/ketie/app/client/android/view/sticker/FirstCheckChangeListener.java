/*
 * When the first sticker's check box changes, marks slot 1 as selected and then sends a collect
 * request for that sticker's sid, so the holder's response handler toggles the first sticker.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.widget.CompoundButton;

class FirstCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  final StickerAdapter.StickerViewHolder holder;

  FirstCheckChangeListener(StickerAdapter.StickerViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    holder.selectedIndex = 1;
    holder.adapter.collectSticker(holder.firstSticker.getSid(), holder);
  }
}
