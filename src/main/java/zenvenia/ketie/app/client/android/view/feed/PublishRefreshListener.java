/*
 * On pull-to-refresh, this resets PublishFeedActivity to page 1 with isLoading false, so refreshed
 * topics replace the list, then calls refresh.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.support.v4.widget.SwipeRefreshLayout;

class PublishRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final PublishFeedActivity activity;

	PublishRefreshListener(PublishFeedActivity activity) {
		this.activity = activity;
	}

	public void onRefresh() {
		activity.isLoading = false;
		activity.page = 1;
		activity.refresh();
	}
}
