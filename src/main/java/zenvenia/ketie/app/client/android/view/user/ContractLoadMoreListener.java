/*
 * Fetches ContractActivity's next page when the inherited endless-scroll listener calls
 * onLoadMore(). It raises page by one, sets isLoading, and then calls the activity's refresh().
 */
package zenvenia.ketie.app.client.android.view.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;

class ContractLoadMoreListener extends EndlessRecyclerOnScrollListener {
    final ContractActivity activity;

    ContractLoadMoreListener(ContractActivity activity, LinearLayoutManager layoutManager, SwipeRefreshLayout swipeRefreshLayout) {
        super(layoutManager, swipeRefreshLayout);
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // page and isLoading are written before refresh() is called, so refresh() sees the new
        // page number and the flag already set.
        activity.page += 1;
        activity.isLoading = true;
        activity.refresh();
    }
}
