/*
 * Handles the white-border choice in the border popup. It sets the drawn image's border to white,
 * relabels the border-type button through the formatted label string, then dismisses the popup
 * window.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.graphics.Color;
import android.view.View;

import zenvenia.ketie.app.client.android.R;

class WhiteBorderClickListener implements View.OnClickListener {
  final DrawStickerActivity activity;

  WhiteBorderClickListener(DrawStickerActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(
    View view
  ) {
    activity.mDrawImage.setBorderColor(Color.WHITE);
    activity.mBtnBorderType.setText(activity.getString(R.string.clip_sticker_type_lable, "白边"));
    activity.window.dismiss();
  }
}
