/*
 * Gives a vertical LinearLayoutManager its own RecyclerViewScrollManager, which it registers on
 * the list when attached and then answers as the judge of top and bottom. Top and bottom callbacks
 * start only after setOnRecyclerViewScrollLocationListener, because that call also installs this
 * class as the judge.
 */
package zenvenia.ketie.app.client.android.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical list's layout manager that tells when scrolling settles at the top or the bottom, as
 * GridLayoutManager does for grids.
 */
public class ListLayoutManager extends LinearLayoutManager implements RecyclerViewScrollManager.OnScrollManagerLocation {
    private final RecyclerViewScrollManager recyclerViewScrollManager = new RecyclerViewScrollManager();

    public ListLayoutManager(Context context) {
        super(context);
    }

    public void setOnRecyclerViewScrollLocationListener(OnRecyclerViewScrollLocationListener listener) {
        recyclerViewScrollManager.setOnRecyclerViewScrollLocationListener(listener);
        recyclerViewScrollManager.setOnScrollManagerLocation(this);
    }

    public void addScrollListener(OnRecyclerViewScrollListener listener) {
        if (listener != null) {
            recyclerViewScrollManager.addScrollListener(listener);
        }
    }

    @Override public void onAttachedToWindow(RecyclerView view) {
        // registerScrollListener removes before it adds, so attaching again does not register the
        // listener twice.
        recyclerViewScrollManager.registerScrollListener(view);
        super.onAttachedToWindow(view);
    }

    @Override public boolean isTop(RecyclerView recyclerView, Type type) {
        // True while item 0 shows even in part. An empty list has no first visible position, so it
        // is never at the top.
        return findFirstVisibleItemPosition() == 0;
    }

    @Override public boolean isBottom(RecyclerView recyclerView, Type type) {
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        // An empty list, or one with no adapter, is never at the bottom. With 10 items, bottom
        // means item 9 is visible.
        return count > 0 && findLastVisibleItemPosition() == count - 1;
    }
}
