/*
 * On pull-to-refresh, this hides the spinner at once and disables the swipe layout, so later pulls
 * do nothing. No data is reloaded.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.support.v4.widget.SwipeRefreshLayout;

class SearchLabelRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final SearchLableActivity activity;

	SearchLabelRefreshListener(SearchLableActivity activity) {
		this.activity = activity;
	}

	public void onRefresh() {
		this.activity.mSwiLabel.setRefreshing(false);
		this.activity.mSwiLabel.setEnabled(false);
	}
}
