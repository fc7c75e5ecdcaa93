package zenvenia.ketie.app.client.android.view.label;

import android.support.v4.widget.SwipeRefreshLayout;

class LabelRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final LabelFragment fragment;

    LabelRefreshListener(LabelFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Pull to refresh always returns to browsing from page 1, which replaces the list (isLoading
     * false). The spinner is stopped as soon as the download starts, not when it finishes.
     */
    @Override
    public void onRefresh() {
        fragment.isLoading = false;
        fragment.isSearch = false;
        fragment.mSwiLabel.setEnabled(true);
        fragment.page = 1;
        fragment.downLoadData();
        fragment.mSwiLabel.setRefreshing(false);
    }
}
