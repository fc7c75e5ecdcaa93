/*
 * Tests SuperRecyclerView's empty view, EndlessRecyclerOnScrollListener's load-more and
 * ListLayoutManager's top and bottom callbacks on a real 300x400 list of 100 px rows. The test
 * class itself is the scroll-location listener and records each callback in stops, in order. fling
 * smooth-scrolls and then runs five seconds of main-looper time, so scrolling has ended and gone
 * idle before the next step.
 */
package zenvenia.ketie.app.client.android.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lists every area uses: the empty view, and the top and bottom told when scrolling stops. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerListsTest implements OnRecyclerViewScrollLocationListener {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity, and shown
     * replaces its content view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
    private final List<String> stops = new ArrayList<>();

    /** Rows 100 px high, one per item. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Tests change this and then send the matching notify call, as an adapter must.
         */
        int count;

        Rows(int count) {
            this.count = count;
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override public int getItemCount() {
            return count;
        }
    }

    @Override public void onTopWhenScrollIdle(RecyclerView recyclerView) {
        stops.add("top");
    }

    @Override public void onBottomWhenScrollIdle(RecyclerView recyclerView) {
        stops.add("bottom");
    }

    /** A 300x400 list of rows, on screen. */
    private SuperRecyclerView shown(RecyclerView.LayoutManager manager, int rows) {
        SuperRecyclerView list = new SuperRecyclerView(activity);
        activity.setContentView(list, new FrameLayout.LayoutParams(300, 400));
        list.setLayoutManager(manager);
        list.setAdapter(new Rows(rows));
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static void fling(RecyclerView list, int dy) {
        list.smoothScrollBy(0, dy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test public void theEmptyViewStandsInWhileTheListHasNothing() {
        // With zero rows, the empty view must show as soon as it is set, and the list must be
        // hidden.
        SuperRecyclerView list = shown(new ListLayoutManager(activity), 0);
        Rows rows = (Rows) list.getAdapter();
        View empty = new View(activity);
        list.setEmptyView(empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        rows.count = 3;
        // Inserting three rows hides the empty view; removing them shows it again.
        rows.notifyItemRangeInserted(0, 3);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        rows.count = 0;
        rows.notifyItemRangeRemoved(0, 3);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // A new adapter with two rows hides the empty view at once.
        list.setAdapter(new Rows(2));
        assertEquals(View.GONE, empty.getVisibility());
        // The replaced adapter still has zero rows, yet notifying it must not bring the empty view
        // back.
        rows.notifyDataSetChanged();
        assertEquals("the old adapter no longer counts", View.GONE, empty.getVisibility());
    }

    @Test public void moreIsAskedForAtTheEndAlsoAfterARefreshShortenedTheList() {
        ListLayoutManager manager = new ListLayoutManager(activity);
        SuperRecyclerView list = shown(manager, 20);
        Rows rows = (Rows) list.getAdapter();
        // An array so the anonymous listener can count.
        int[] asked = {0};
        list.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager, new SwipeRefreshLayout(activity)) {
            @Override public void onLoadMore() {
                asked[0]++;
                rows.count += 10;
                // Each load adds ten rows at the end, like the next page from a server.
                rows.notifyItemRangeInserted(rows.count - 10, 10);
            }
        });
        // Twenty 100 px rows in a 400 px list: each 5000 px fling reaches the end, so two flings
        // ask twice, the second after the list has grown to 30.
        fling(list, 5000);
        fling(list, 5000);
        assertEquals(2, asked[0]);

        // Shrinks to ten rows, as a refresh would, and goes back to the top; the next end must
        // still ask for more even though the list is now shorter than when it last asked.
        rows.count = 10;
        rows.notifyDataSetChanged();
        list.scrollToPosition(0);
        fling(list, 5000);
        assertEquals("the next page after a refresh", 3, asked[0]);
        fling(list, 5000);
        assertEquals(4, asked[0]);
    }

    @Test public void aListTellsTheBottomAndTheTopWhereScrollingStops() {
        ListLayoutManager manager = new ListLayoutManager(activity);
        manager.setOnRecyclerViewScrollLocationListener(this);
        RecyclerView list = shown(manager, 20);
        // 500 px from the top is neither end and records nothing; 5000 down stops at the bottom
        // and 5000 up at the top, giving exactly bottom, then top.
        fling(list, 500);
        fling(list, 5000);
        fling(list, -5000);
        assertEquals(List.of("bottom", "top"), stops);
    }
}
