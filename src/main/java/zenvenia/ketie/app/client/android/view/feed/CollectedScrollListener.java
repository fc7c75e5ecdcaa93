/*
 * Endless-scroll listener for CollectedStickerActivity. The base class gets the layout manager and
 * refresh layout, and onLoadMore clears isLoading and calls downloadData. These are the same two
 * steps the pull-down refresh takes, and no page number is passed.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;

class CollectedScrollListener extends EndlessRecyclerOnScrollListener {
  final CollectedStickerActivity activity;

  CollectedScrollListener(CollectedStickerActivity activity, LinearLayoutManager layoutManager, SwipeRefreshLayout swipeRefreshLayout) {
    super(layoutManager, swipeRefreshLayout);
    this.activity = activity;
  }

  @Override
  public void onLoadMore() {
    // pull up to get more data
    activity.isLoading = false;
    activity.downloadData();
  }
}
