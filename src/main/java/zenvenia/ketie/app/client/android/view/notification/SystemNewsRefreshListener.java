/*
 * On pull-to-refresh, turns load-more mode off and goes back to page 1 before requesting again, so
 * the next reply is treated as a fresh first page.
 */
package zenvenia.ketie.app.client.android.view.notification;

import android.support.v4.widget.SwipeRefreshLayout;

class SystemNewsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	private final SystemNewsFragemnt fragment;

	SystemNewsRefreshListener(SystemNewsFragemnt fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.isLoading = false;
		fragment.page = 1;
		fragment.downLoadData();

	}

}
