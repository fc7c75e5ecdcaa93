/*
 * Handles a swipe-to-refresh in FocusActivity: it sets page back to 1 and clears isLoading before
 * calling refresh().
 */
package zenvenia.ketie.app.client.android.view.user;

import android.support.v4.widget.SwipeRefreshLayout;

class FocusRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FocusActivity activity;

    FocusRefreshListener(FocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.isLoading = false;
        activity.refresh();
    }
}
