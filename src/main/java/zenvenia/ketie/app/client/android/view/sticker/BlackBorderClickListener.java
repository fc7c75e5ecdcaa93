/*
 * Handles the black-border choice in the border popup. It sets the drawn image's border to black,
 * relabels the border-type button through the formatted label string, then dismisses the popup
 * window.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.graphics.Color;
import android.view.View;

import zenvenia.ketie.app.client.android.R;

class BlackBorderClickListener implements View.OnClickListener {
  final DrawStickerActivity activity;

  BlackBorderClickListener(DrawStickerActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(
    View view
  ) {
    activity.mDrawImage.setBorderColor(Color.BLACK);
    activity.mBtnBorderType.setText(activity.getString(R.string.clip_sticker_type_lable, "黑边"));
    activity.window.dismiss();
  }
}
