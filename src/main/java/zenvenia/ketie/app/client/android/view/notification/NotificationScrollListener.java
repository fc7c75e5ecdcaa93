/*
 * Asks the notification fragment for its next page when the endless-scroll base class calls
 * onLoadMore.
 */
package zenvenia.ketie.app.client.android.view.notification;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;

//批量加载
class NotificationScrollListener extends EndlessRecyclerOnScrollListener {

	private final NotificationFragemnt fragment;

	NotificationScrollListener(NotificationFragemnt fragment, LinearLayoutManager linearLayoutManager, SwipeRefreshLayout swipeRefresh) {
		super(linearLayoutManager, swipeRefresh);
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// 批量化加载
		fragment.isLoading = true;
		// The page is raised before the request because downLoadData sends it as is. From page 1,
		// the first load-more asks for page 2.
		fragment.page++;
		fragment.downLoadData();

	}
}
