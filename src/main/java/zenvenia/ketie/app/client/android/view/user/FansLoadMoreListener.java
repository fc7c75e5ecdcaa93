/*
 * Fetches FansActivity's next page when the inherited endless-scroll listener calls onLoadMore().
 * It raises page, sets isLoading, then calls downloadData(), not refresh().
 */
package zenvenia.ketie.app.client.android.view.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;

class FansLoadMoreListener extends EndlessRecyclerOnScrollListener {
    final FansActivity activity;

    FansLoadMoreListener(FansActivity activity, LinearLayoutManager layoutManager, SwipeRefreshLayout swipeRefreshLayout) {
        super(layoutManager, swipeRefreshLayout);
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // page and isLoading are set before downloadData() runs, so that call sees the raised page
        // number.
        activity.page += 1;
        activity.isLoading = true;
        activity.downloadData();
    }
}
