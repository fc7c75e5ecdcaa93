package zenvenia.ketie.app.client.android.view.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.asked;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.idle;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.openLauncher;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.returnResult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.feed.Background;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.callback.ToastCallback;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;
import zenvenia.ketie.app.client.android.network2.service.BackgroundService;
import zenvenia.ketie.app.client.android.network2.service.TopicService;
import zenvenia.ketie.app.client.android.network2.service.UploadService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineBackgroundTest {
    /** Lets the clicks' last posted work run (Butter Knife's listeners wait for it before taking the next click). */
    @After public void settle() {
        PublishSteps.idle(100);
    }

    @Test public void choosingAnOnlineBackgroundOpensTheEditorWithIt() throws Exception {
        FeedLauncherActivity launcher = openLauncher("13600000011");
        launcher.mBtnOnLine.performClick();
        Intent asked = asked(launcher);
        OnLineBackgroundActivity online = (OnLineBackgroundActivity) AppStart.start(asked);
        TabLayout tabs = (TabLayout) online.findViewById(R.id.nav);
        Net.await(() -> tabs.getTabCount() > 0);
        idle(500);
        RecyclerView grid = (RecyclerView) online.findViewById(R.id.recycleView);
        assertEquals("我的收藏", tabs.getTabAt(0).getText());
        grid.getChildAt(0).findViewById(R.id.img).performClick();
        assertTrue(online.isFinishing());

        returnResult(launcher, asked, online);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(DrawFeedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getIntExtra("bid", 0) > 0);
        assertTrue(launcher.isFinishing());
        DrawFeedActivity editor = (DrawFeedActivity) AppStart.start(next);
        assertEquals(0xFFFFD1DC, ((GPUImageView) editor.findViewById(R.id.background)).capture().getPixel(5, 5));
    }

    @Test public void collectingATopicAddsItsTabAndItsBackgrounds() throws Exception {
        FeedLauncherActivity launcher = openLauncher("13600000012");
        launcher.mBtnOnLine.performClick();
        OnLineBackgroundActivity online = (OnLineBackgroundActivity) AppStart.start(asked(launcher));
        TabLayout tabs = (TabLayout) online.findViewById(R.id.nav);
        Net.await(() -> tabs.getTabCount() > 0);

        online.findViewById(R.id.btn_topic).performClick();
        Intent toSearch = asked(online);
        SearchLableActivity search = (SearchLableActivity) AppStart.start(toSearch);
        Intent toTopic = openTopic(search, "旅行的意义");
        BackgroundLableAcitivity topic = (BackgroundLableAcitivity) AppStart.start(toTopic);
        RecyclerView backgrounds = (RecyclerView) topic.findViewById(R.id.recyclerView);
        Net.await(() -> backgrounds.getChildCount() > 0);
        assertEquals("旅行的意义", ((TextView) topic.findViewById(R.id.topic_name)).getText().toString());
        int collections = Net.server().countCollections();
        topic.findViewById(R.id.is_collection).performClick();
        Net.await(() -> Net.server().countCollections() == collections + 1);
        topic.findViewById(R.id.btn_back).performClick();
        assertTrue(topic.isFinishing());
        returnResult(search, toTopic, topic);
        assertTrue(search.isFinishing());
        returnResult(online, toSearch, search);
        Net.await(() -> tabs.getTabCount() == 2);
        idle(500);

        assertEquals("旅行的意义", tabs.getTabAt(1).getText());
        assertEquals(1, tabs.getSelectedTabPosition());
        ViewPager pager = (ViewPager) online.findViewById(R.id.viewPager);
        RecyclerView grid = (RecyclerView) pager.getChildAt(1).findViewById(R.id.recycleView);
        Net.await(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.img).performClick();
        Background chosen = shadowOf(online).getResultIntent().getParcelableExtra("background");
        assertEquals(0xFF4A90E2, ServiceFactory.loadBitmap(online, chosen.getUrl()).getPixel(5, 5));
    }

    /** Taps the topic in the search screen's list, once loaded; answers the screen that asks to open. */
    private static Intent openTopic(SearchLableActivity search, String name) {
        RecyclerView topics = (RecyclerView) search.findViewById(R.id.rec_label);
        Net.await(() -> topics.getChildCount() > 0);
        PublishSteps.tapText(topics, name);
        return asked(search);
    }

    @Test public void topicCollectedThenLeftAgainAddsNoTab() throws Exception {
        FeedLauncherActivity launcher = openLauncher("13600000013");
        launcher.mBtnOnLine.performClick();
        OnLineBackgroundActivity online = (OnLineBackgroundActivity) AppStart.start(asked(launcher));
        online.findViewById(R.id.btn_topic).performClick();
        SearchLableActivity search = (SearchLableActivity) AppStart.start(asked(online));
        Intent toTopic = openTopic(search, "萌宠日常");
        BackgroundLableAcitivity topic = (BackgroundLableAcitivity) AppStart.start(toTopic);
        CheckBox collect = (CheckBox) topic.findViewById(R.id.is_collection);
        int collections = Net.server().countCollections();

        collect.performClick();
        Net.await(() -> Net.server().countCollections() == collections + 1);
        PublishSteps.idle(100);
        collect.performClick();
        Net.await(() -> Net.server().countCollections() == collections);
        Net.await(() -> !collect.isChecked());

        topic.findViewById(R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(topic).getResultCode());
        returnResult(search, toTopic, topic);
        assertFalse(search.isFinishing());
    }

    /** Through the API: a new topic of the user's with ten backgrounds, a full first page. Answers its id. */
    private static long topicWithTenBackgrounds(String name) {
        Bitmap picture = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        Context app = RuntimeEnvironment.getApplication();
        Net.Recorder<Object> released = new Net.Recorder<>();
        ServiceFactory.create(BackgroundService.class).releaseBackground(new BitmapBody(picture), null, 0, 0, name, "[]",
                new ToastCallback(app) {
                    @Override public void end() {
                        released.end();
                    }
                });
        released.await();
        Net.Recorder<TopicResponse> topics = new Net.Recorder<>();
        ServiceFactory.create(TopicService.class).getTopicList(1, topics);
        long tid = 0;
        for (Topic topic : topics.await().getData().getTopic()) {
            if (topic.getName().equals(name)) {
                tid = topic.getId();
            }
        }
        for (int i = 0; i < 10; i++) {
            Net.Recorder<Object> uploaded = new Net.Recorder<>();
            ServiceFactory.create(UploadService.class).uploadBackgroundToTopic(new BitmapBody(picture), tid, new ToastCallback(app) {
                @Override public void end() {
                    uploaded.end();
                }
            });
            uploaded.await();
        }
        return tid;
    }

    @Test public void topicBackgroundsStayWhenTheNextPageIsEmpty() throws Exception {
        Net.signIn("13600000014");
        topicWithTenBackgrounds("发布页的话题");
        FeedLauncherActivity launcher = PublishSteps.openLauncher();
        launcher.mBtnOnLine.performClick();
        OnLineBackgroundActivity online = (OnLineBackgroundActivity) AppStart.start(asked(launcher));
        online.findViewById(R.id.btn_topic).performClick();
        SearchLableActivity search = (SearchLableActivity) AppStart.start(asked(online));
        ((EditText) search.findViewById(R.id.edit_search)).setText("发布页的话题");
        Net.await(() -> ((RecyclerView) search.findViewById(R.id.rec_label)).getAdapter().getItemCount() == 1);
        BackgroundLableAcitivity topic = (BackgroundLableAcitivity) AppStart.start(openTopic(search, "发布页的话题"));
        RecyclerView backgrounds = (RecyclerView) topic.findViewById(R.id.recyclerView);
        Net.await(() -> backgrounds.getAdapter().getItemCount() == 10);

        backgrounds.smoothScrollToPosition(9);
        PublishSteps.idle(3000);
        Net.await(() -> topic.page == 2);
        Net.idle(300);

        assertEquals(View.VISIBLE, topic.findViewById(R.id.swipeLayout).getVisibility());
        assertEquals(View.GONE, topic.findViewById(R.id.noBackGround).getVisibility());
        assertEquals(10, backgrounds.getAdapter().getItemCount());
    }
}
