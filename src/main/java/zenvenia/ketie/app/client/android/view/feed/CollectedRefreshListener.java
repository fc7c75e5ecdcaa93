/*
 * Pull-down refresh handler for CollectedStickerActivity: it clears isLoading before calling
 * downloadData, so the download sees the flag as false.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.support.v4.widget.SwipeRefreshLayout;

class CollectedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final CollectedStickerActivity activity;

  CollectedRefreshListener(CollectedStickerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    // pull down to refresh
    activity.isLoading = false;
    activity.downloadData();
  }
}
