/*
 * Receives the SearchLableActivity list's reached-top and reached-bottom events when scrolling
 * goes idle, and ignores both.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.support.v7.widget.RecyclerView;

import zenvenia.ketie.app.client.android.widget.OnRecyclerViewScrollLocationListener;

class SearchLabelLocationListener implements OnRecyclerViewScrollLocationListener {
	final SearchLableActivity activity;

	SearchLabelLocationListener(SearchLableActivity activity) {
		this.activity = activity;
	}

	public void onBottomWhenScrollIdle(RecyclerView recyclerView) {
	}

	public void onTopWhenScrollIdle(RecyclerView recyclerView) {
	}
}
