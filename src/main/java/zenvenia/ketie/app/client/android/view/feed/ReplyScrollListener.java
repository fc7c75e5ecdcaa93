/*
 * Scroll listener for the reply list that keeps its FeedReplyActivity but responds to neither
 * scroll-state changes nor scroll offsets.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.support.v7.widget.RecyclerView;

import zenvenia.ketie.app.client.android.widget.OnRecyclerViewScrollListener;

class ReplyScrollListener implements OnRecyclerViewScrollListener {

    final FeedReplyActivity activity;

    ReplyScrollListener(FeedReplyActivity feedReplyActivity) {

        this.activity = feedReplyActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
