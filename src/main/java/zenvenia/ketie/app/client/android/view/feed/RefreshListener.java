/*
 * Pull-down refresh for BackgroundLableAcitivity: it clears isLoading and resets page to 1 before
 * refresh, so loading starts again from the first page, whatever pages the scroll listener had
 * advanced.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final BackgroundLableAcitivity activity;

  RefreshListener(BackgroundLableAcitivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    activity.isLoading = false;
    activity.page = 1;
    activity.refresh();
  }
}
