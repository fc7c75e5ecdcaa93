package zenvenia.ketie.app.client.android.widget;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Checks for more data only when scrolling settles. Subclasses load the next page in onLoadMore.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager mLinearLayoutManager;
    private final SwipeRefreshLayout mSwipeLayout;

    //判断是否到底部
    int totalItemCount;
    int visibleItemCount;
    int firstVisibleItem;

    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager manager,
                                           SwipeRefreshLayout layout) {
        mLinearLayoutManager = manager;
        mSwipeLayout = layout;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = mLinearLayoutManager.getItemCount();
            firstVisibleItem = mLinearLayoutManager
                    .findFirstVisibleItemPosition();

            // Pull-to-refresh is enabled only while the list sits at its top, also when its first
            // item is taller than the list and so never fully visible.
            mSwipeLayout
                    .setEnabled(!recyclerView.canScrollVertically(-1));

            // loading is set after each onLoadMore. A later idle check clears it once the item
            // count has not fallen below the last recorded total. A refresh that made the list
            // shorter starts that total again from the new count.
            if (totalItemCount < previousTotal) {
                previousTotal = totalItemCount;
            }
            if (loading) {
                if (totalItemCount >= previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }

            // Example: 30 items, 10 children and first visible 15 give 20 <= 20, so it loads. It
            // never fires while item 0 is fully visible.
            if (mLinearLayoutManager
                    .findFirstCompletelyVisibleItemPosition() != 0
                    && !loading
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // End has been reached
                onLoadMore();
                loading = true;
            }
        }
    }
    public abstract void onLoadMore();
}
