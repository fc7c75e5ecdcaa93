/*
 * At the end of the list, this listener marks the sticker fragment as loading, which lets a
 * failure step page back. It then raises page by one and requests that page, notifying the adapter
 * right away, before the response arrives.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;

class StickerLoadMoreListener extends EndlessRecyclerOnScrollListener{

    final StickerLabelFragment fragment;
    StickerLoadMoreListener(StickerLabelFragment fragment,LinearLayoutManager layoutManager,SwipeRefreshLayout swiRefresh){
        super(layoutManager,swiRefresh);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.isLoading = true;
        fragment.page += 1;
        fragment.DownloadData(fragment.path, fragment.topicId);
        fragment.adapter.notifyDataSetChanged();
    }
}
