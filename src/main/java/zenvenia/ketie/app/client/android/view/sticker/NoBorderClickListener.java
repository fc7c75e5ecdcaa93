/*
 * Handles the no-border choice in the border popup. It makes the drawn image's border transparent,
 * relabels the border-type button through the formatted label string, then dismisses the popup
 * window.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.graphics.Color;
import android.view.View;

import zenvenia.ketie.app.client.android.R;

class NoBorderClickListener implements View.OnClickListener {
  final DrawStickerActivity activity;

  NoBorderClickListener(DrawStickerActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(
    View view
  ) {
    activity.mDrawImage.setBorderColor(Color.TRANSPARENT);
    activity.mBtnBorderType.setText(activity.getString(R.string.clip_sticker_type_lable, "无边"));
    activity.window.dismiss();
  }
}
