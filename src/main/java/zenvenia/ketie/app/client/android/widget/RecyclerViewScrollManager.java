/*
 * Acts as a single RecyclerView scroll listener that passes every event on to any number of
 * OnRecyclerViewScrollListener objects. When the list goes idle, it asks its
 * OnScrollManagerLocation whether the list is at the top or the bottom. Both the location listener
 * and the location must be set for those checks to run. The scrolling flag keeps the last state
 * seen.
 */
package zenvenia.ketie.app.client.android.widget;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a RecyclerView's scrolling for a layout manager: hands each scroll on to the added
 * listeners and, when scrolling settles at the top or the bottom (as the layout manager judges),
 * tells the location listener.
 */
public class RecyclerViewScrollManager extends RecyclerView.OnScrollListener {
    private final List<OnRecyclerViewScrollListener> listeners = new ArrayList<>();
    private OnRecyclerViewScrollLocationListener locationListener;
    private OnScrollManagerLocation location;
    /**
     * False until the first state change, then true for every state except idle.
     */
    private boolean scrolling;

    public interface OnScrollManagerLocation {
        enum Type {
            LINEAR, GRID
        }

        boolean isTop(RecyclerView recyclerView, Type type);

        boolean isBottom(RecyclerView recyclerView, Type type);
    }

    public void setOnRecyclerViewScrollLocationListener(OnRecyclerViewScrollLocationListener listener) {
        locationListener = listener;
    }

    public void setOnScrollManagerLocation(OnScrollManagerLocation location) {
        this.location = location;
    }

    public void registerScrollListener(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(this);
        recyclerView.addOnScrollListener(this);
    }

    public void addScrollListener(OnRecyclerViewScrollListener listener) {
        // Duplicates are kept, so a listener added twice is called twice.
        listeners.add(listener);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
        // Added listeners hear the new state before any top or bottom callback runs.
        for (OnRecyclerViewScrollListener listener : listeners) {
            listener.onScrollStateChanged(recyclerView, newState);
        }
        if (!scrolling && locationListener != null && location != null) {
            // The type only tells the judge which kind of layout manager the list uses.
            // ListLayoutManager ignores it.
            OnScrollManagerLocation.Type type = recyclerView.getLayoutManager() instanceof android.support.v7.widget.GridLayoutManager
                    ? OnScrollManagerLocation.Type.GRID : OnScrollManagerLocation.Type.LINEAR;
            if (location.isTop(recyclerView, type)) {
                locationListener.onTopWhenScrollIdle(recyclerView);
            }
            // This is not an else. When every item fits on screen, both top and bottom are
            // reported, top first.
            if (location.isBottom(recyclerView, type)) {
                locationListener.onBottomWhenScrollIdle(recyclerView);
            }
        }
    }

    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        for (OnRecyclerViewScrollListener listener : listeners) {
            listener.onScrolled(recyclerView, dx, dy);
        }
    }
}
