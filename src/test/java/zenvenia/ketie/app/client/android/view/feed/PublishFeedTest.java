package zenvenia.ketie.app.client.android.view.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.collectOwnSticker;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.openEditor;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.tapText;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.henjue.library.share.Type;
import org.henjue.library.share.manager.ShareFactory;
import org.henjue.library.share.model.MessagePic;
import org.henjue.library.share.model.MessageWebpage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.model.timeline.Timeline;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.response.TimelineResponse;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;
import zenvenia.ketie.app.client.android.network2.response.feed.ContentInfoResponse;
import zenvenia.ketie.app.client.android.network2.service.ContentService;
import zenvenia.ketie.app.client.android.network2.service.TopicService;
import zenvenia.ketie.app.client.android.view.MainTabActivity2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishFeedTest {
    /** Lets the clicks' last posted work run (Butter Knife's listeners wait for it before taking the next click). */
    @After public void settle() {
        PublishSteps.idle(100);
    }

    /** From the editor to the publish screen, its topics loaded. */
    private static PublishFeedActivity openPublish(DrawFeedActivity editor) throws Exception {
        editor.findViewById(R.id.btn_done).performClick();
        PublishFeedActivity publish = (PublishFeedActivity) AppStart.start(shadowOf(editor).getNextStartedActivity());
        RecyclerView topics = (RecyclerView) publish.findViewById(R.id.recyclerView);
        Net.await(() -> topics.getChildCount() > 0);
        return publish;
    }

    @Test public void editedPictureIsPublishedToTheChosenTopic() throws Exception {
        long sid = collectOwnSticker(Net.signIn("13600000051"));
        DrawFeedActivity editor = openEditor();
        int bid = editor.getIntent().getIntExtra("bid", 0);
        PublishSteps.addPickedSticker(editor);
        PublishFeedActivity publish = openPublish(editor);
        ArrayList<Sticker> stickers = publish.getIntent().getParcelableArrayListExtra("stickers");
        assertEquals(sid, stickers.get(0).getSid());

        tapText((RecyclerView) publish.findViewById(R.id.recyclerView), "旅行的意义");
        assertEquals("旅行的意义", ((TextView) publish.findViewById(R.id.topic_keyword)).getText().toString());
        publish.findViewById(R.id.btn_done).performClick();
        Net.await(() -> shadowOf(publish).peekNextStartedActivity() != null);

        Intent home = shadowOf(publish).getNextStartedActivity();
        assertEquals(MainTabActivity2.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Net.Recorder<TimelineResponse> mine = new Net.Recorder<>();
        ServiceFactory.create(ContentService.class).getMyCenter(1, mine);
        Timeline work = mine.await().getData().getContent().get(0);
        assertEquals("旅行的意义", work.getTopic().getName());
        Bitmap published = ServiceFactory.loadBitmap(publish, work.getImgurl());
        assertEquals(0xFFFFD1DC, published.getPixel(5, 5));
        assertEquals(Color.RED, published.getPixel(published.getWidth() / 2 - 20, published.getHeight() / 2 - 20));
        Net.Recorder<ContentInfoResponse> info = new Net.Recorder<>();
        ServiceFactory.create(ContentService.class).getContentInfo(work.getId(), info);
        assertEquals(sid, info.await().getData().getStickers().get(0).getSid());
        assertEquals(bid, info.value.getData().getBackground().getBid());
    }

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
        publish.findViewById(R.id.btn_clear).performClick();
        assertEquals(View.GONE, keyword.getVisibility());
        assertEquals(View.GONE, publish.findViewById(R.id.btn_clear).getVisibility());
        int works = Net.server().countWorks();
        PublishSteps.idle(100);
        publish.findViewById(R.id.btn_done).performClick();
        assertEquals("请选择一个话题", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.findViewById(R.id.btn_done).isEnabled());

        PublishSteps.idle(100);
        tapText(topics, "旅行的意义");
        assertEquals(View.VISIBLE, keyword.getVisibility());
        String count = topicCount("旅行的意义");
        ((CheckBox) publish.findViewById(R.id.check_private)).setChecked(true);
        publish.findViewById(R.id.btn_done).performClick();
        Net.await(() -> shadowOf(publish).peekNextStartedActivity() != null);

        assertEquals(works + 1, Net.server().countWorks());
        assertEquals(count, topicCount("旅行的意义"));
        Net.Recorder<TimelineResponse> mine = new Net.Recorder<>();
        ServiceFactory.create(ContentService.class).getMyCenter(1, mine);
        assertEquals("旅行的意义", mine.await().getData().getContent().get(0).getTopic().getName());
    }

    @Test public void refusedPublishStaysToBeTriedAgain() throws Exception {
        Net.signIn("13600000055");
        PublishFeedActivity publish = openPublish(openEditor());
        tapText((RecyclerView) publish.findViewById(R.id.recyclerView), "旅行的意义");
        int works = Net.server().countWorks();
        PublishSteps.forgetSession();
        PublishSteps.idle(100);
        publish.findViewById(R.id.btn_done).performClick();
        Net.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        Net.idle(100);

        assertTrue(publish.findViewById(R.id.btn_done).isEnabled());
        assertFalse(publish.dialog.isAdded());
        assertNull(shadowOf(publish).getNextStartedActivity());
        assertEquals(works, Net.server().countWorks());
    }

    @Test public void topicListLoadsMoreAndRefreshes() throws Exception {
        Net.signIn("13600000053");
        PublishFeedActivity publish = openPublish(openEditor());
        RecyclerView topics = (RecyclerView) publish.findViewById(R.id.recyclerView);
        int shown = topics.getAdapter().getItemCount();

        topics.smoothScrollToPosition(shown - 1);
        PublishSteps.idle(3000);
        Net.await(() -> !publish.swipeRefresh.isRefreshing());
        assertEquals(2, publish.page);
        assertEquals(shown, topics.getAdapter().getItemCount());

        topics.smoothScrollToPosition(0);
        PublishSteps.idle(3000);
        assertTrue(publish.swipeRefresh.isEnabled());
        pulled(publish.swipeRefresh);
        Net.await(() -> !publish.swipeRefresh.isRefreshing());
        assertEquals(1, publish.page);
        assertEquals(shown, topics.getAdapter().getItemCount());
    }

    @Test public void workIsSavedToTheGalleryAndShared() throws Exception {
        Net.signIn("13600000054");
        PublishFeedActivity publish = openPublish(openEditor());
        String picture = publish.getIntent().getData().getPath();

        publish.findViewById(R.id.btn_saveto_local).performClick();
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("图片已保存到 /"));
        assertEquals(BitmapFactory.decodeFile(picture).getWidth(), BitmapFactory.decodeFile(saved.substring(7)).getWidth());

        share(publish, R.id.btn_share_friend);
        assertEquals(picture, ((MessagePic) ShareFactory.getLastMessage()).getImage());
        assertEquals(Type.Platform.WEIXIN, ShareFactory.getLastPlatform());
        assertEquals(0, ShareFactory.getLastScene());
        share(publish, R.id.btn_share_circle);
        assertEquals(picture, ((MessagePic) ShareFactory.getLastMessage()).getImage());
        assertEquals(1, ShareFactory.getLastScene());
        share(publish, R.id.btn_share_weibo);
        assertEquals(Type.Platform.WEIBO, ShareFactory.getLastPlatform());
        assertEquals(picture, ((MessageWebpage) ShareFactory.getLastMessage()).getImage());
        share(publish, R.id.btn_share_qq);
        assertEquals(Type.Platform.QQ, ShareFactory.getLastPlatform());
        assertEquals(picture, ((MessageWebpage) ShareFactory.getLastMessage()).getImage());
    }

    private static void share(PublishFeedActivity publish, int button) {
        ShareFactory.clear();
        PublishSteps.idle(100);
        publish.findViewById(button).performClick();
    }

    /** What a pull on the list does when its spinner has come down: the listener the screen set is told. */
    private static void pulled(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
