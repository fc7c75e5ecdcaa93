package zenvenia.ketie.app.client.android.view.label;

import android.support.v4.widget.SwipeRefreshLayout;

class SimpleRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SimpleLabelFragment fragment;

    SimpleRefreshListener(SimpleLabelFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sets isLodaing to false and reloads from the first page, which replaces the grid.
     */
    @Override
    public void onRefresh() {
        fragment.swiRefresh.setEnabled(true);
        fragment.swiRefresh.setRefreshing(true);
        fragment.isLodaing = false;
        fragment.page = 1;
        fragment.DownloadData(fragment.id);
    }
}
