/*
 * Receives scroll state changes and scroll offsets from the SearchLableActivity list, and ignores
 * both.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.support.v7.widget.RecyclerView;

import zenvenia.ketie.app.client.android.widget.OnRecyclerViewScrollListener;

class SearchLabelScrollListener implements OnRecyclerViewScrollListener {
	final SearchLableActivity activity;

	SearchLabelScrollListener(SearchLableActivity activity) {
		this.activity = activity;
	}

	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
	}

	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
	}
}
