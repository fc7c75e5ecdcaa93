/*
 * Drives a topic's page end to end under Robolectric against the server reached through Net. Each
 * test signs in with its own account, creates a topic with a unique name and a set number of
 * works, and opens it through LabelSteps.openTopic. The helpers read the collect icon's resource,
 * find the one fragment that is not hidden, switch tabs through the indicator strip, and run the
 * draw and share buttons of a tab's bottom bar. Eleven works give a first page of ten and one more
 * row after a fling past the end, which the paging tests rely on.
 */
package zenvenia.ketie.app.client.android.view.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.count;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.fling;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.flingFailing;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.frame;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.openTopic;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.pull;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.row;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.henjue.library.share.Type;
import org.henjue.library.share.manager.ShareFactory;
import org.henjue.library.share.model.MessageWebpage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.view.dialog.ShareDialog;
import zenvenia.ketie.app.client.android.view.feed.DrawFeedActivity;

@RunWith(RobolectricTestRunner.class)
public class TopicPageTest {

    /**
     * Reads the drawable resource the collect ImageView was last given, through the shadow's
     * getCreatedFromResId, so collected and uncollected can be told apart without comparing
     * bitmaps.
     */
    static int icon(LableContentActivity page) {
        return shadowOf(((ImageView) page.findViewById(R.id.cheLabelCollect)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the single fragment that is not hidden, or null if all are hidden; a second visible
     * fragment fails the assertion inside the loop, so each tab check also proves the others were
     * hidden.
     */
    static Fragment shown(LableContentActivity page) {
        Fragment visible = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertEquals("one tab shows", null, visible);
                visible = f;
            }
        }
        return visible;
    }

    static void tab(LableContentActivity page, int index) {
        ((ViewGroup) page.findViewById(R.id.vpIndicator)).getChildAt(index).performClick();
        // Checks after a frame that the clicked indicator child became the selected one, so a
        // click that missed its child fails here and not in a later fragment check.
        frame();
        assertTrue(((ViewGroup) page.findViewById(R.id.vpIndicator)).getChildAt(index).isSelected());
    }

    /** Draw opens the work editor on the default picture; share hands the topic to WeChat. */
    static void drawAndShare(LableContentActivity page, View bar) {
        // The draw button must start DrawFeedActivity with a "background" Uri that names a
        // non-empty file.
        bar.findViewById(R.id.upLoadingWoks).performClick();
        Intent draw = shadowOf(page).getNextStartedActivity();
        assertEquals(DrawFeedActivity.class.getName(), draw.getComponent().getClassName());
        assertTrue(new File(((Uri) draw.getParcelableExtra("background")).getPath()).length() > 0);

        // Clearing first means the platform and message read below can only come from this click's
        // share.
        ShareFactory.clear();
        bar.findViewById(R.id.shareWorks).performClick();
        frame();
        // The share dialog is a framework fragment, found by its "sharedialog" tag after a frame
        // has let it be added.
        ShareDialog share = (ShareDialog) page.getFragmentManager().findFragmentByTag("sharedialog");
        share.getView().findViewById(R.id.weixin).performClick();
        assertEquals(Type.Platform.WEIXIN, ShareFactory.getLastPlatform());
        // The shared webpage's image must be a local path to a non-empty file, not a remote
        // address or an empty value.
        String logo = ((MessageWebpage) ShareFactory.getLastMessage()).getImage();
        assertTrue(new File(logo).length() > 0);
        frame();
    }

    /**
     * Collecting is checked both on the icon and on the server: one click adds one collection and
     * the second removes it, so the count ends where it began. Net.await waits on the icon because
     * the change comes after a server answer.
     */
    @Test public void headerCollectTabsAndBack() throws Exception {
        Net.signIn("13800000010");
        // The nanoTime suffix keeps topic names apart between tests on the same server, so
        // openTopic finds this test's topic.
        String name = "话题页" + System.nanoTime();
        LabelSteps.newTopic(name, 2);
        LableContentActivity page = openTopic(name);
        // Two works were created, so the header must read "作品数：2".
        assertEquals("作品数：2", ((TextView) page.findViewById(R.id.tvContentNum)).getText().toString());
        assertEquals(R.drawable.ic_uncollectlable, icon(page));
        assertTrue(shown(page) instanceof FedeStreamLabelFragment);

        // A baseline is read because other tests add collections too; only the difference is
        // asserted.
        int collections = Net.server().countCollections();
        page.findViewById(R.id.cheLabelCollect).performClick();
        Net.await(() -> icon(page) == R.drawable.ic_collect_checked);
        assertEquals(collections + 1, Net.server().countCollections());
        page.findViewById(R.id.cheLabelCollect).performClick();
        Net.await(() -> icon(page) == R.drawable.ic_uncollectlable);
        assertEquals(collections, Net.server().countCollections());

        // The order 2, 3, 1, 0 makes every switch change the shown fragment, including the return
        // to the stream tab that showed first.
        tab(page, 2);
        assertTrue(shown(page) instanceof BackgroundLabelFragment);
        tab(page, 3);
        assertTrue(shown(page) instanceof StickerLabelFragment);
        tab(page, 1);
        assertTrue(shown(page) instanceof SimpleLabelFragment);
        tab(page, 0);
        assertTrue(shown(page) instanceof FedeStreamLabelFragment);

        // Back must finish the page itself.
        page.findViewById(R.id.btn_goBack).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Eleven works: the stream shows ten, a failed page request loses nothing, the next fling
     * brings the eleventh, and a pull from the top resets to the first ten.
     */
    @Test public void worksStreamPagesRefreshesDrawsAndShares() throws Exception {
        Net.signIn("13800000011");
        String name = "作品流" + System.nanoTime();
        LabelSteps.newTopic(name, 11);
        LableContentActivity page = openTopic(name);
        RecyclerView stream = (RecyclerView) page.findViewById(R.id.recFragStream);
        Net.await(() -> count(page, R.id.recFragStream) == 10);
        // The first fling's request to /topic/topiccontent fails; the following fling must still
        // load the next page, so one failure does not stop paging.
        flingFailing(stream, "/topic/topiccontent");
        fling(stream, 1);
        Net.await(() -> count(page, R.id.recFragStream) == 11);
        // The list goes back to the top before the pull, and the refresh must replace the eleven
        // rows with the first page of ten, not add to them.
        fling(stream, -1);
        pull((SwipeRefreshLayout) page.findViewById(R.id.swiStream));
        Net.await(() -> count(page, R.id.recFragStream) == 10);

        // The stream tab's own bottom bar is used, found under the fragment shown at this point.
        drawAndShare(page, shown(page).getView().findViewById(R.id.bottomShare));
    }

    /**
     * The grid tab pages like the stream; tapping a grid cell then switches to the stream tab with
     * that same work scrolled into view.
     */
    @Test public void gridPagesRefreshesAndATapShowsThatWorkInTheStream() throws Exception {
        Net.signIn("13800000012");
        String name = "作品格" + System.nanoTime();
        LabelSteps.newTopic(name, 11);
        LableContentActivity page = openTopic(name);
        tab(page, 1);
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.recFragSimple);
        Net.await(() -> count(page, R.id.recFragSimple) == 10);
        flingFailing(grid, "/topic/topiccontent");
        // Right after the failed request the grid still has exactly ten rows, so a failed page
        // adds nothing.
        assertEquals(10, count(page, R.id.recFragSimple));
        fling(grid, 1);
        Net.await(() -> count(page, R.id.recFragSimple) == 11);
        fling(grid, -1);
        pull((SwipeRefreshLayout) page.findViewById(R.id.swiSimple));
        Net.await(() -> count(page, R.id.recFragSimple) == 10);

        drawAndShare(page, shown(page).getView().findViewById(R.id.bottomShare));

        // Row 9 is the tenth cell; after the tap the stream tab must be selected at index 0, the
        // grid's indicator at index 1 deselected, and stream position 9 laid out.
        row(grid, 9).itemView.performClick();
        Net.settle();
        frame();
        assertTrue(shown(page) instanceof FedeStreamLabelFragment);
        assertTrue(((ViewGroup) page.findViewById(R.id.vpIndicator)).getChildAt(0).isSelected());
        assertFalse(((ViewGroup) page.findViewById(R.id.vpIndicator)).getChildAt(1).isSelected());
        RecyclerView stream = (RecyclerView) page.findViewById(R.id.recFragStream);
        assertNotNull(stream.findViewHolderForAdapterPosition(9));
        // The first visible position being above 0 shows the stream scrolled, since holding row 9
        // alone could also come from the first screen.
        assertTrue(((LinearLayoutManager) stream.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }
}
