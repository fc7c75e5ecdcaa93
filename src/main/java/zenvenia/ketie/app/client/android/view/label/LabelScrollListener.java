/*
 * Loads the next page when the list is scrolled near its end. It marks the fragment as appending
 * and advances page, then either requests the topic list directly or, in search mode, runs the
 * fragment's request task on its timer.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;

class LabelScrollListener extends EndlessRecyclerOnScrollListener {
    final LabelFragment fragment;

    LabelScrollListener(LabelFragment fragment, LinearLayoutManager layoutMan, SwipeRefreshLayout refreshLayout) {
        super(layoutMan, refreshLayout);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.isLoading = true;
        fragment.page = fragment.page + 1;

        if (fragment.isSearch == false) {
            fragment.topicService.getTopicList(fragment.page, fragment);
        } else {
            // mIsSchedule stops a second scheduling while a search request is in progress;
            // LabelLoadCallback.end clears it.
            if (fragment.timer != null && fragment.mRequestTask != null && !fragment.mIsSchedule) {
                fragment.mIsSchedule = true;
                fragment.timer.schedule(fragment.mRequestTask, 0);
            }

        }
    }
}
