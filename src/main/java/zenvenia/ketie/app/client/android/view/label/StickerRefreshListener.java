/*
 * Pull-to-refresh handler for the sticker fragment. It enables and shows the spinner, then
 * requests page 1 with isLoading cleared, so a failure leaves page at 1.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.support.v4.widget.SwipeRefreshLayout;

class StickerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final StickerLabelFragment fragment;

    StickerRefreshListener(StickerLabelFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
            fragment.swiRefresh.setEnabled( true );
            fragment.swiRefresh.setRefreshing(true);
            fragment.page =1;
            fragment.isLoading = false;
            fragment.DownloadData(fragment.path, fragment.topicId);
    }
}
