/*
 * Closes CollectedStickerActivity each time the view it is set on is tapped.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
  final CollectedStickerActivity activity;

  FinishClickListener(CollectedStickerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
