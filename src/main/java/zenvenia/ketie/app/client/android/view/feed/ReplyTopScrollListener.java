/*
 * When the reply list comes to rest at its top, asks FeedReplyActivity for the next page in append
 * mode, recording the first visible position beforehand; ReplyLoadCallback steps page back if that
 * load fails.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.support.v7.widget.RecyclerView;

import zenvenia.ketie.app.client.android.widget.OnRecyclerViewScrollLocationListener;

class ReplyTopScrollListener implements OnRecyclerViewScrollLocationListener {
    final FeedReplyActivity activity;

    ReplyTopScrollListener(FeedReplyActivity feedReplyActivity) {

        this.activity = feedReplyActivity;
    }

    @Override
    public void onTopWhenScrollIdle(RecyclerView recyclerView) {

        activity.page++;
        activity.append = true;
        activity.scrollToPosition = activity.mLayoutManager.findFirstVisibleItemPosition();
        activity.refresh();
    }

    @Override
    public void onBottomWhenScrollIdle(RecyclerView recyclerView) {

    }
}
