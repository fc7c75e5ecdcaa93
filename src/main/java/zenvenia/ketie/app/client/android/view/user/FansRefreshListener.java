/*
 * Handles a swipe-to-refresh in FansActivity: it clears isLoading, sets page back to 1, and
 * downloads again.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.support.v4.widget.SwipeRefreshLayout;

class FansRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final FansActivity activity;

    FansRefreshListener(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.isLoading = false;
        // For example, if page is 4 after three load-mores, a pull sets it back to 1 before
        // downloadData() runs.
        activity.page = 1;
        activity.downloadData();
    }
}
