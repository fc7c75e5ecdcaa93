/*
 * On a pull-to-refresh, resets the activity to page 1, clears its loading flag and calls its
 * refresh; unlike the sticker listener it does not switch the spinner on itself.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Google Material Refresh Listener
 */
class TalentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final TalentActivity activity;

	TalentRefreshListener(TalentActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.page = 1;
		activity.isLoading = false;
		activity.refresh();
	}


}
