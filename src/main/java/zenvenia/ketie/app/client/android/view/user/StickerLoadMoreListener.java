/*
 * Fetches the next page when the sticker list nears its end. It marks the fragment as loading,
 * advances its page counter and then asks the fragment to download again.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;

/**
 * 加载更多数据监听
 */
class StickerLoadMoreListener extends EndlessRecyclerOnScrollListener {
	final StickerFragment fragment;

	StickerLoadMoreListener(StickerFragment stickerFragment, LinearLayoutManager layoutManager, SwipeRefreshLayout swiRefresh) {
		super(layoutManager, swiRefresh);
		this.fragment = stickerFragment;
	}

	@Override
	public void onLoadMore() {
		fragment.isLoading = true;
		fragment.page++;
		fragment.DownloadData();
	}

}
