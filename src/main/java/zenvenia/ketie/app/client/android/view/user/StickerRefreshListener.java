/*
 * On a pull-to-refresh, shows the spinner, puts the fragment back on page 1, clears its loading
 * flag and downloads again, so paging restarts from the first page.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Google Material Refresh Listener
 */
class StickerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final StickerFragment fragment;

	StickerRefreshListener(StickerFragment stickerFragment){
		this.fragment = stickerFragment;
	}

	@Override
	public void onRefresh() {
		fragment.swiRefresh.setRefreshing(true);
		fragment.page = 1;
		fragment.isLoading = false;
		fragment.DownloadData();

	}


}
