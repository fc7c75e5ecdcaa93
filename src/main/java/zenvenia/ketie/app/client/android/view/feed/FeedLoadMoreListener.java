/*
 * When the list scrolls to its end, this marks the PublishFeedActivity as loading, advances its
 * page by one and calls refresh.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;

class FeedLoadMoreListener extends EndlessRecyclerOnScrollListener {
	final PublishFeedActivity activity;

	FeedLoadMoreListener(PublishFeedActivity activity,LinearLayoutManager layoutManager, SwipeRefreshLayout swipeRefreshLayout) {
		super(layoutManager, swipeRefreshLayout);
		this.activity = activity;
	}

	public void onLoadMore() {
		// With isLoading true, TopicLoadCallback appends the new page's topics instead of
		// replacing the list.
		activity.isLoading = true;
		activity.page += 1;
		activity.refresh();
	}
}
