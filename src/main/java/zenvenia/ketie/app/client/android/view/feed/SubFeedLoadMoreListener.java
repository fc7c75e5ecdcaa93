/*
 * When the list scrolls to its end, this logs a debug line, advances SubFeedFragment's page by one
 * and calls refresh to fetch that page.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;

class SubFeedLoadMoreListener extends EndlessRecyclerOnScrollListener {
	final SubFeedFragment fragment;

	SubFeedLoadMoreListener(SubFeedFragment fragment,
			LinearLayoutManager layoutManager,
			SwipeRefreshLayout swipeRefreshLayout) {
		super(layoutManager, swipeRefreshLayout);
		this.fragment = fragment;
	}

	public void onLoadMore() {
		Logger.debug(SubFeedFragment.class.getName(), "到底了，马上加载更多");
		// No loading flag is set here; only the page number changes before refresh.
		fragment.page += 1;
		fragment.refresh();
	}
}
