/*
 * Dismisses the popup window it was built with when the view it is attached to is clicked.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;
import android.widget.PopupWindow;

class PopDismissClickListener implements View.OnClickListener {
  final StickerTabActivity activity;
  final PopupWindow popup;

  PopDismissClickListener(StickerTabActivity activity, PopupWindow popup) {
    this.activity = activity;
    this.popup = popup;
  }

  @Override
  public void onClick(View view) {
    popup.dismiss();
  }
}
