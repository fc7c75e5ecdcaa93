/*
 * When EndlessRecyclerOnScrollListener reports the end of the list, this listener fetches the next
 * page. It raises the fragment's page by one, marks it as loading and calls its refresh.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;

class BackgroundLoadMoreListener extends EndlessRecyclerOnScrollListener {
    final BackgroundLabelFragment fragment;
    BackgroundLoadMoreListener(BackgroundLabelFragment fragment,LinearLayoutManager layoutManager,SwipeRefreshLayout swiRefresh){
        super(layoutManager,swiRefresh);
        this.fragment = fragment;
    }
    @Override
    public void onLoadMore() {
        fragment.page += 1;
        fragment.isLoading = true;
        fragment.refresh();
    }
}
