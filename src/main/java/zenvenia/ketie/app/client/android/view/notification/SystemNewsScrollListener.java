/*
 * Requests the next page of system messages when the endless-scroll base class calls onLoadMore.
 */
package zenvenia.ketie.app.client.android.view.notification;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;

class SystemNewsScrollListener extends EndlessRecyclerOnScrollListener {

	private final SystemNewsFragemnt fragment;

	SystemNewsScrollListener(SystemNewsFragemnt fragment, LinearLayoutManager linearLayoutManager, SwipeRefreshLayout swipeRefresh) {
		super(linearLayoutManager, swipeRefresh);
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.isLoading = true;
		// The page is raised before downLoadData reads it. From page 1 the first load-more asks
		// for page 2, and a failed request sets it back to 1.
		fragment.page++;
		fragment.downLoadData();

	}
}
