package zenvenia.ketie.app.client.android.view.user;

import android.support.v4.widget.SwipeRefreshLayout;

class ProductRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ProductFragment fragment;

    ProductRefreshListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Shows the spinner, goes back to page 1 and clears the next-page flag before reloading
        // with the same mIsMe.
        fragment.swiRefresh.setRefreshing(true);
        fragment.page = 1;
        fragment.isLoading = false;
        fragment.refresh(fragment.mIsMe);
    }
}
