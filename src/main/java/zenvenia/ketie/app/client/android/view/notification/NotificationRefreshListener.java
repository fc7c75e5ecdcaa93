/*
 * On pull-to-refresh, resets the fragment to page 1 and turns load-more mode off before
 * requesting, so the reply replaces the list with the system entry first.
 */
package zenvenia.ketie.app.client.android.view.notification;

import android.support.v4.widget.SwipeRefreshLayout;

class NotificationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	private final NotificationFragemnt fragment;

	NotificationRefreshListener(NotificationFragemnt fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.page = 1;
		fragment.isLoading = false;
		fragment.downLoadData();

	}

}
