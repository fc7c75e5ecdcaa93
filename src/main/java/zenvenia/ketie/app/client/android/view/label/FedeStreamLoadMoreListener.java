/*
 * Scroll listener that, at the end of the list, raises the FedeStreamLabelFragment's page by one
 * and calls refresh. Unlike the other load-more listeners here, it sets no loading flag.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;

class FedeStreamLoadMoreListener extends EndlessRecyclerOnScrollListener{


    final FedeStreamLabelFragment fragment;

    FedeStreamLoadMoreListener(FedeStreamLabelFragment fragment,LinearLayoutManager layoutManager,SwipeRefreshLayout swiRefresh){
        super(layoutManager,swiRefresh);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.page += 1;
        fragment.refresh();
    }
}
