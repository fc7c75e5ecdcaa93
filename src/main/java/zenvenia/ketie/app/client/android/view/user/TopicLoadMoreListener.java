/*
 * Fetches TopicFragment's next page when the inherited endless-scroll listener calls onLoadMore().
 * It raises page, sets isLoading, then calls DownloadData with the fragment's path.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;

class TopicLoadMoreListener extends EndlessRecyclerOnScrollListener {
    final TopicFragment fragment;

    TopicLoadMoreListener(TopicFragment fragment, LinearLayoutManager layoutManager, SwipeRefreshLayout swipeRefreshLayout) {
        super(layoutManager, swipeRefreshLayout);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // The counter and flag are written before DownloadData runs, so that call sees the raised
        // page number.
        fragment.page += 1;
        fragment.isLoading = true;
        fragment.DownloadData(fragment.path);
    }
}
