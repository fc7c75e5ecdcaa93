package zenvenia.ketie.app.client.android.view.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.asked;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.idle;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.openLauncher;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.returnResult;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.feed.Background;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;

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
        RecyclerView topics = (RecyclerView) search.findViewById(R.id.rec_label);
        Net.await(() -> topics.getChildCount() > 0);
        PublishSteps.tapText(topics, "旅行的意义");
        Intent toTopic = asked(search);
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
        grid.getChildAt(0).findViewById(R.id.img).performClick();
        Background chosen = shadowOf(online).getResultIntent().getParcelableExtra("background");
        assertEquals(0xFF4A90E2, ServiceFactory.loadBitmap(online, chosen.getUrl()).getPixel(5, 5));
    }
}
