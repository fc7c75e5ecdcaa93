/*
 * Handles a swipe-to-refresh in TopicFragment: it clears isLoading, sets page back to 1, and calls
 * DownloadData with the fragment's path.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.support.v4.widget.SwipeRefreshLayout;

class TopicRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TopicFragment fragment;

    TopicRefreshListener(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.isLoading = false;
        // For example, with page at 5, a pull sets it to 1 before the download, so the first page
        // is fetched again.
        fragment.page = 1;
        fragment.DownloadData(fragment.path);
    }
}
