/*
 * Loads the next page of the talent list when the endless-scroll listener reports the end of the
 * list.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;

class TalentLoadMoreListener extends EndlessRecyclerOnScrollListener {
    final TalentActivity activity;

    TalentLoadMoreListener(TalentActivity activity, LinearLayoutManager mLayoutManager, SwipeRefreshLayout swi) {
        super(mLayoutManager, swi);
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // For example page 1 becomes 2 and the request asks for page 2; if it fails,
        // TalentActivity.failure takes page back to 1.
        activity.page++;
        activity.isLoading = true;
        activity.refresh();
    }
}
