/*
 * When the second sticker's check box changes, marks slot 2 as selected and sends a collect
 * request with that sticker's id, so the holder's response handler toggles the second sticker.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.widget.CompoundButton;

class SecondCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  final StickerAdapter.StickerViewHolder holder;

  SecondCheckChangeListener(StickerAdapter.StickerViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    holder.selectedIndex = 2;
    holder.adapter.collectSticker(holder.secondSticker.getId(), holder);
  }
}
