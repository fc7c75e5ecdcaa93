/*
 * When the back tab is pulled down, puts its paging back to page 1 with load-more off, turns the
 * spinner on and asks the fragment to refresh.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.support.v4.widget.SwipeRefreshLayout;

class BackRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BackFragment backFragment;

    BackRefreshListener(BackFragment backFragment) {
        this.backFragment = backFragment;
    }

    @Override
    public void onRefresh() {
        backFragment.isLoading = false;
        backFragment.page = 1;
        backFragment.swiRefresh.setRefreshing(true);
        backFragment.refresh();
    }
}
