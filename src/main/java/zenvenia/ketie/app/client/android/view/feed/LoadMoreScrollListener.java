/*
 * Endless-scroll listener for BackgroundLableAcitivity: onLoadMore sets isLoading, advances page
 * by one and calls refresh, so refresh asks for the next page, while RefreshListener instead
 * resets page to 1.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;

class LoadMoreScrollListener extends EndlessRecyclerOnScrollListener {
  final BackgroundLableAcitivity activity;

  LoadMoreScrollListener(BackgroundLableAcitivity activity, LinearLayoutManager layoutManager, SwipeRefreshLayout swipeRefreshLayout) {
    super(layoutManager, swipeRefreshLayout);
    this.activity = activity;
  }

  @Override
  public void onLoadMore() {
    activity.isLoading = true;
    activity.page++;

    activity.refresh();
  }
}
