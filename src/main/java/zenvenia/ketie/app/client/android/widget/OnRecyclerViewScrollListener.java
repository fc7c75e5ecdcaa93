/*
 * Pair of callbacks that mirror RecyclerView's scroll and scroll-state events, passed through
 * GridLayoutManager to its scroll manager.
 */
package zenvenia.ketie.app.client.android.widget;

import android.support.v7.widget.RecyclerView;

public interface OnRecyclerViewScrollListener {
    void onScrolled(RecyclerView recyclerView, int dx, int dy);
    void onScrollStateChanged(RecyclerView recyclerView, int state);
}
