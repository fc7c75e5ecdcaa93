/*
 * On scrolling near the end of the simple label list, advances the fragment's page, marks it as
 * loading more, and downloads that page for the fragment's current id.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;

class SimpleScrollListener extends EndlessRecyclerOnScrollListener {
    final SimpleLabelFragment fragment;

    SimpleScrollListener(SimpleLabelFragment fragment, LinearLayoutManager lm, SwipeRefreshLayout layout) {
        super(lm, layout);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.page = fragment.page + 1;
        fragment.isLodaing = true;
        fragment.DownloadData(fragment.id);
    }
}
