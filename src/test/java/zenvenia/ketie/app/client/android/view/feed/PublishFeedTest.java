/*
 * Tests the publish screen reached from the drawing editor. It publishes an edited picture to a
 * chosen topic and checks what the server stored, requires a topic to be chosen, and keeps a
 * private work out of its topic's count. It also pages and refreshes the topic list and saves and
 * shares the picture. openPublish goes there through the editor's done button. latestWork and
 * topicCount read the server's state back through the same service interfaces the app uses, and
 * pulled calls the screen's refresh listener directly.
 */
package zenvenia.ketie.app.client.android.view.feed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.henjue.library.share.Type;
import org.henjue.library.share.manager.ShareFactory;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import zenvenia.ketie.app.client.android.*;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.model.timeline.Timeline;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.response.*;
import zenvenia.ketie.app.client.android.network2.response.feed.ContentInfoResponse;
import zenvenia.ketie.app.client.android.network2.service.*;
import zenvenia.ketie.app.client.android.view.MainTabActivity2;

public class PublishFeedTest extends PublishSteps {
    /** From the editor to the publish screen, its topics loaded. */
    private static PublishFeedActivity openPublish(DrawFeedActivity editor) throws Exception {
        // Done on the editor starts the publish screen, which is started by hand and waited on
        // until its topics have loaded.
        press(editor, R.id.btn_done);
        PublishFeedActivity publish = (PublishFeedActivity) AppStart.start(shadowOf(editor).getNextStartedActivity());
        RecyclerView topics = (RecyclerView) publish.findViewById(R.id.recyclerView);
        Net.await(() -> topics.getChildCount() > 0);
        return publish;
    }

    @Test public void editedPictureIsPublishedToTheChosenTopic() throws Exception {
        // The signed-in account collects its own sticker and gets back its sid, which the
        // published work must later carry.
        long sid = collectOwnSticker(Net.signIn("13600000051"));
        DrawFeedActivity editor = openEditor();
        int bid = editor.getIntent().getIntExtra("bid", 0);
        addPickedSticker(editor);
        PublishFeedActivity publish = openPublish(editor);
        // The editor hands the placed stickers to the publish screen in the "stickers" extra.
        ArrayList<Sticker> stickers = publish.getIntent().getParcelableArrayListExtra("stickers");
        assertEquals(sid, stickers.get(0).getSid());

        tapText((RecyclerView) publish.findViewById(R.id.recyclerView), "旅行的意义");
        assertEquals("旅行的意义", ((TextView) publish.findViewById(R.id.topic_keyword)).getText().toString());
        press(publish, R.id.btn_done);
        // Publishing ends by starting the home screen, so the wait is for any started activity.
        Net.await(() -> shadowOf(publish).peekNextStartedActivity() != null);

        Intent home = shadowOf(publish).getNextStartedActivity();
        assertEquals(MainTabActivity2.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes home replace the task's whole back stack.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Timeline work = latestWork();
        assertEquals("旅行的意义", work.getTopic().getName());
        Bitmap published = ServiceFactory.loadBitmap(publish, work.getImgurl());
        // The corner pixel at (5, 5) is the background's expected colour, while a point 20 px up
        // and left of the centre must be red from the editing.
        assertEquals(0xFFFFD1DC, published.getPixel(5, 5));
        assertEquals(Color.RED, published.getPixel(published.getWidth() / 2 - 20, published.getHeight() / 2 - 20));
        Net.Recorder<ContentInfoResponse> info = new Net.Recorder<>();
        ServiceFactory.create(ContentService.class).getContentInfo(work.getId(), info);
        // The server keeps both the sticker's sid and the background's bid from the editor intent.
        assertEquals(sid, info.await().getData().getStickers().get(0).getSid());
        assertEquals(bid, info.value.getData().getBackground().getBid());
    }

    /** The user's latest work, as the server holds it. */
    private static Timeline latestWork() {
        Net.Recorder<TimelineResponse> mine = new Net.Recorder<>();
        ServiceFactory.create(ContentService.class).getMyCenter(1, mine);
        // Index 0 of page 1 of the user's own works is taken as the newest.
        return mine.await().getData().getContent().get(0);
    }

    /**
     * Returns the count string of the named topic from page 1 of the topic list only, and fails
     * with the name when the topic is not there.
     */
    private static String topicCount(String name) {
        Net.Recorder<TopicResponse> list = new Net.Recorder<>();
        ServiceFactory.create(TopicService.class).getTopicList(1, list);
        for (Topic topic : list.await().getData().getTopic()) {
            if (topic.getName().equals(name)) {
                return topic.getCount();
            }
        }
        throw new AssertionError(name);
    }

    @Test public void clearedTopicIsAskedForAndPrivateWorkStaysOutOfTheTopic() throws Exception {
        Net.signIn("13600000052");
        PublishFeedActivity publish = openPublish(openEditor());
        RecyclerView topics = (RecyclerView) publish.findViewById(R.id.recyclerView);
        View keyword = publish.findViewById(R.id.topic_keyword);
        tapText(topics, "旅行的意义");
        // Clearing the chosen topic hides the keyword.
        press(publish, R.id.btn_clear);
        assertEquals(View.GONE, keyword.getVisibility());
        // Works are counted before the first press so the private publish below shows as exactly
        // one more.
        int works = Net.server().countWorks();
        idle(100);
        // Done without a topic shows a toast and leaves the button enabled so the user can choose
        // and try again.
        press(publish, R.id.btn_done);
        assertEquals("请选择一个话题", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.findViewById(R.id.btn_done).isEnabled());

        idle(100);
        tapText(topics, "旅行的意义");
        assertEquals(View.VISIBLE, keyword.getVisibility());
        String count = topicCount("旅行的意义");
        ((CheckBox) publish.findViewById(R.id.check_private)).setChecked(true);
        press(publish, R.id.btn_done);
        Net.await(() -> shadowOf(publish).peekNextStartedActivity() != null);

        assertEquals(works + 1, Net.server().countWorks());
        assertEquals(count, topicCount("旅行的意义"));
        assertEquals("旅行的意义", latestWork().getTopic().getName());
    }

    @Test public void topicListLoadsMoreAndRefreshes() throws Exception {
        Net.signIn("13600000053");
        PublishFeedActivity publish = openPublish(openEditor());
        RecyclerView topics = (RecyclerView) publish.findViewById(R.id.recyclerView);
        int shown = topics.getAdapter().getItemCount();

        // Scrolling to the last topic loads page 2; the list is never shorter than before.
        topics.smoothScrollToPosition(shown - 1);
        idle(3000);
        Net.settle();
        Net.await(() -> !publish.swipeRefresh.isRefreshing());
        assertEquals(2, publish.page);
        assertTrue(topics.getAdapter().getItemCount() >= shown);

        topics.smoothScrollToPosition(0);
        idle(3000);
        // Back at the top, the refresh is enabled; a pull resets to page 1 and the first page's
        // length.
        assertTrue(publish.swipeRefresh.isEnabled());
        pulled(publish.swipeRefresh);
        Net.await(() -> !publish.swipeRefresh.isRefreshing());
        assertEquals(1, publish.page);
        assertEquals(shown, topics.getAdapter().getItemCount());
    }

    @Test public void workIsSavedToTheGalleryAndShared() throws Exception {
        Net.signIn("13600000054");
        PublishFeedActivity publish = openPublish(openEditor());
        // The picture to save and share is the file the editor passed as the intent's data.
        String picture = publish.getIntent().getData().getPath();

        press(publish, R.id.btn_saveto_local);
        String saved = ShadowToast.getTextOfLatestToast();
        // The toast carries the saved path after a seven-character prefix, which substring(7)
        // drops; the saved copy's width must match the original.
        assertTrue(saved, saved.startsWith("图片已保存到 /"));
        assertEquals(BitmapFactory.decodeFile(picture).getWidth(), BitmapFactory.decodeFile(saved.substring(7)).getWidth());

        // Buttons and platforms are paired by index; only the second button, the circle share,
        // uses scene 1, the others scene 0.
        int[] buttons = {R.id.btn_share_friend, R.id.btn_share_circle, R.id.btn_share_weibo, R.id.btn_share_qq};
        Type.Platform[] platforms = {Type.Platform.WEIXIN, Type.Platform.WEIXIN, Type.Platform.WEIBO, Type.Platform.QQ};
        for (int i = 0; i < 4; i++) {
            // ShareFactory is cleared before each press so the checks see only that press's
            // platform, scene and message.
            ShareFactory.clear();
            idle(100);
            press(publish, buttons[i]);
            assertEquals(platforms[i], ShareFactory.getLastPlatform());
            assertEquals(i == 1 ? 1 : 0, ShareFactory.getLastScene());
            assertTrue(ShareFactory.getLastMessage().toString().contains(picture));
        }
    }

    /** What a pull on the list does when its spinner has come down: the listener the screen set is told. */
    private static void pulled(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // mListener is private in SwipeRefreshLayout, so it is read by reflection; setting the
        // spinner alone would not call the screen's listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
