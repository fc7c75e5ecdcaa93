/*
 * Exercises the main screen's topics tab: hot marks on the leading rows, search driven by typed
 * text, the empty state with its clear button, opening a topic, and paging by fling with a pull
 * back to the first page. Each test signs in with its own account and reaches the list through
 * LabelSteps.topicsTab. Search results are waited for through Net.await, since the list is
 * refilled after a server answer and not at setText.
 */
package zenvenia.ketie.app.client.android.view.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.fling;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.flingFailing;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.pull;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.row;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.topicName;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.topicsTab;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;

@RunWith(RobolectricTestRunner.class)
public class TopicsTabTest {

    /**
     * The first two rows show the hot mark and the third hides it with INVISIBLE, which keeps its
     * space in the row; typing "旅行" narrows the list to one topic, and tapping it starts
     * LableContentActivity with the name under "labelname" and a positive "id".
     */
    @Test public void hotTopicsFirstThenSearchAndOpenOne() throws Exception {
        Net.signIn("13800000001");
        Activity main = AppStart.mainScreen();
        RecyclerView list = topicsTab(main);
        assertEquals(View.VISIBLE, row(list, 0).itemView.findViewById(R.id.iv_hot).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).itemView.findViewById(R.id.iv_hot).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 2).itemView.findViewById(R.id.iv_hot).getVisibility());

        ((EditText) main.findViewById(R.id.edit_search)).setText("旅行");
        Net.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("旅行的意义", topicName(list, 0));

        row(list, 0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LableContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("旅行的意义", open.getStringExtra("labelname"));
        // The default of 0 makes a missing id fail this check.
        assertTrue(open.getLongExtra("id", 0) > 0);
    }

    /**
     * A search with no match hides the list's SwipeRefreshLayout with GONE and shows noLabel, and
     * the clear button shows while the field holds text; clearing empties the field, hides the
     * button and brings at least four topics back.
     */
    @Test public void nothingFoundShowsEmptyStateAndClearingBringsAllBack() throws Exception {
        Net.signIn("13800000002");
        Activity main = AppStart.mainScreen();
        RecyclerView list = topicsTab(main);
        View clear = main.findViewById(R.id.btn_search_clear);

        ((EditText) main.findViewById(R.id.edit_search)).setText("没有这个话题");
        Net.await(() -> main.findViewById(R.id.noLabel).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.swiLabel).getVisibility());
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        // Both conditions are awaited together, since the list can become visible before its rows
        // have come back.
        Net.await(() -> main.findViewById(R.id.swiLabel).getVisibility() == View.VISIBLE
                && list.getAdapter().getItemCount() >= 4);
        assertEquals(View.GONE, main.findViewById(R.id.noLabel).getVisibility());
        assertEquals("", ((EditText) main.findViewById(R.id.edit_search)).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    /**
     * Eleven topics share one unique prefix so they fill more than a page: ten at first, more
     * after a failed request and a fling, ten again after a pull, then the same paging within the
     * search results.
     */
    @Test public void moreTopicsComeAtTheEndAndPullGoesBackToTheFirstPage() throws Exception {
        Net.signIn("13800000003");
        String prefix = "翻页" + System.nanoTime();
        for (int i = 0; i < 11; i++) {
            LabelSteps.newTopic(prefix + "-" + i, 1);
        }
        Activity main = AppStart.mainScreen();
        RecyclerView list = topicsTab(main);
        assertEquals(10, list.getAdapter().getItemCount());
        // The fling whose request to /topic/topiclist fails comes first, so the next fling shows
        // paging recovering.
        flingFailing(list, "/topic/topiclist");
        fling(list, 1);
        Net.await(() -> list.getAdapter().getItemCount() > 10);

        fling(list, -1);
        pull((SwipeRefreshLayout) main.findViewById(R.id.swiLabel));
        Net.await(() -> list.getAdapter().getItemCount() == 10);

        ((EditText) main.findViewById(R.id.edit_search)).setText(prefix);
        // Count and first name are awaited together because the unfiltered list already has ten
        // rows, so the count alone would pass before the search result arrives.
        Net.await(() -> list.getAdapter().getItemCount() == 10 && topicName(list, 0).startsWith(prefix));
        fling(list, 1);
        Net.await(() -> list.getAdapter().getItemCount() == 11);
        // The eleventh row comes from the search, so the first row must still carry the prefix
        // after paging.
        assertTrue(topicName(list, 0).startsWith(prefix));
    }
}
