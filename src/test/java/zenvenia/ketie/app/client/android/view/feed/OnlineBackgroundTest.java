/*
 * Covers the online background gallery and the topic screens opened from it. Picking a background
 * sends it back to the launcher, which opens the editor with it. Collecting a topic adds a tab,
 * and collecting then uncollecting adds none. Topic backgrounds survive a failed next page and an
 * empty one, a rebuilt gallery still shows its pages and drops a late answer, and topic search
 * filters as one types. Screens are chained by reading the intent each asks to start (asked),
 * starting it with AppStart.start and handing its result back with returnResult from PublishSteps.
 */
package zenvenia.ketie.app.client.android.view.feed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import zenvenia.ketie.app.client.android.*;
import zenvenia.ketie.app.client.android.model.feed.Background;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;
import zenvenia.ketie.app.client.android.network2.service.*;

public class OnlineBackgroundTest extends PublishSteps {
    @Test public void choosingAnOnlineBackgroundOpensTheEditorWithIt() throws Exception {
        FeedLauncherActivity launcher = openLauncher("13600000011");
        launcher.mBtnOnLine.performClick();
        Intent asked = asked(launcher);
        // The first background is picked; the gallery's tab 0 is the collection tab, and picking
        // finishes the gallery.
        Activity online = pickOnlineBackground(asked, 0);
        assertEquals("我的收藏", ((TabLayout) online.findViewById(R.id.nav)).getTabAt(0).getText());
        assertTrue(online.isFinishing());

        // Handing the gallery's result to the launcher makes it start the editor with a positive
        // bid and finish.
        returnResult(launcher, asked, online);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertTrue(next.getIntExtra("bid", 0) > 0);
        assertTrue(launcher.isFinishing());
        DrawFeedActivity editor = (DrawFeedActivity) AppStart.start(next);
        // The editor's background pixel must match the colour expected of the picked background.
        assertEquals(0xFFFFD1DC, ((GPUImageView) editor.findViewById(R.id.background)).capture().getPixel(5, 5));
    }

    /** Taps the topic in the search screen's list, once loaded; answers the screen that asks to open. */
    private static Intent openTopic(SearchLableActivity search, String name) {
        RecyclerView topics = (RecyclerView) search.findViewById(R.id.rec_label);
        // The list loads from the server, so at least one row must exist before a name can be
        // tapped.
        Net.await(() -> topics.getChildCount() > 0);
        tapText(topics, name);
        return asked(search);
    }

    @Test public void collectingATopicAddsItsTabAndItsBackgrounds() throws Exception {
        Net.signIn("13600000012");
        OnLineBackgroundActivity online = openOnline();
        TabLayout tabs = (TabLayout) online.findViewById(R.id.nav);
        // Tabs are loaded from the server; waiting keeps the tab count check below from counting a
        // half-built bar.
        Net.await(() -> tabs.getTabCount() > 0);
        press(online, R.id.btn_topic);
        Intent toSearch = asked(online);
        SearchLableActivity search = (SearchLableActivity) AppStart.start(toSearch);
        Intent toTopic = openTopic(search, "旅行的意义");
        BackgroundLableAcitivity topic = (BackgroundLableAcitivity) AppStart.start(toTopic);
        Net.await(() -> ((RecyclerView) topic.findViewById(R.id.recyclerView)).getChildCount() > 0);
        assertEquals("旅行的意义", ((TextView) topic.findViewById(R.id.topic_name)).getText().toString());
        // Collections are counted first so the wait below looks for exactly one more.
        int collections = Net.server().countCollections();
        press(topic, R.id.is_collection);
        Net.await(() -> Net.server().countCollections() == collections + 1);
        // Back sets the topic screen's result; handing it to the search screen makes search
        // finish, and handing search's result to the gallery adds the tab.
        press(topic, R.id.btn_back);
        returnResult(search, toTopic, topic);
        assertTrue(search.isFinishing());
        returnResult(online, toSearch, search);
        // Two tabs means the collection tab plus the newly collected topic; idling lets the pager
        // move to it.
        Net.await(() -> tabs.getTabCount() == 2);
        idle(500);

        assertEquals("旅行的意义", tabs.getTabAt(1).getText());
        assertEquals(1, tabs.getSelectedTabPosition());
        ViewPager pager = (ViewPager) online.findViewById(R.id.viewPager);
        // Pager child 1 is the page of the new tab, tab 1.
        RecyclerView grid = (RecyclerView) pager.getChildAt(1).findViewById(R.id.recycleView);
        Net.await(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.img).performClick();
        // Tapping a background puts it in the gallery's result as the "background" parcelable, and
        // its picture is loaded to check its colour.
        Background chosen = shadowOf(online).getResultIntent().getParcelableExtra("background");
        assertEquals(0xFF4A90E2, ServiceFactory.loadBitmap(online, chosen.getUrl()).getPixel(5, 5));
    }

    @Test public void topicCollectedThenLeftAgainAddsNoTab() throws Exception {
        Net.signIn("13600000013");
        OnLineBackgroundActivity online = openOnline();
        press(online, R.id.btn_topic);
        SearchLableActivity search = (SearchLableActivity) AppStart.start(asked(online));
        Intent toTopic = openTopic(search, "萌宠日常");
        BackgroundLableAcitivity topic = (BackgroundLableAcitivity) AppStart.start(toTopic);
        CheckBox collect = (CheckBox) topic.findViewById(R.id.is_collection);
        int collections = Net.server().countCollections();
        // The topic is collected, then uncollected after 100 ms of idle, each step confirmed by
        // its toast.
        collect.performClick();
        awaitToast("收藏成功");
        idle(100);
        collect.performClick();
        awaitToast("取消收藏");

        // The collection count is back where it started and the box is unchecked.
        assertEquals(collections, Net.server().countCollections());
        assertFalse(collect.isChecked());
        // After a pull whose "/topic/topicmater" request fails, the spinner must not keep
        // spinning.
        assertFalse(spinsAfterFailedPull((SwipeRefreshLayout) topic.findViewById(R.id.swipeLayout), new RefreshListener(topic), "/topic/topicmater"));
        press(topic, R.id.btn_back);
        // With the collection undone, the topic screen answers RESULT_CANCELED, so search stays
        // open and no tab is added.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(topic).getResultCode());
        returnResult(search, toTopic, topic);
        assertFalse(search.isFinishing());
    }

    @Test public void topicBackgroundsStayWhenTheNextPageIsEmpty() throws Exception {
        Net.signIn("13600000014");
        BitmapBody picture = new BitmapBody(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
        String name = "发布页的话题";
        // Publishing a background under a new topic name creates that topic.
        call(done -> ServiceFactory.create(BackgroundService.class).releaseBackground(picture, null, 0, 0, name, "[]", done));
        Net.Recorder<TopicResponse> list = new Net.Recorder<>();
        // Only page 1 of the topic list is scanned; the loop condition checks the name, so other
        // topics run no iterations and the new one gets ten uploads.
        ServiceFactory.create(TopicService.class).getTopicList(1, list);
        for (Topic made : list.await().getData().getTopic()) {
            for (int i = 0; made.getName().equals(name) && i < 10; i++) {
                call(done -> ServiceFactory.create(UploadService.class).uploadBackgroundToTopic(picture, made.getId(), done));
            }
        }
        OnLineBackgroundActivity online = openOnline();
        press(online, R.id.btn_topic);
        SearchLableActivity search = (SearchLableActivity) AppStart.start(asked(online));
        RecyclerView topics = (RecyclerView) search.findViewById(R.id.rec_label);
        // More than one topic is shown before typing, so the wait for one item afterwards really
        // sees the filter.
        Net.await(() -> topics.getChildCount() > 1);
        ((EditText) search.findViewById(R.id.edit_search)).setText(name);
        Net.await(() -> topics.getAdapter().getItemCount() == 1);
        BackgroundLableAcitivity topic = (BackgroundLableAcitivity) AppStart.start(openTopic(search, name));
        RecyclerView backgrounds = (RecyclerView) topic.findViewById(R.id.recyclerView);
        // Ten backgrounds fill the topic's first page.
        Net.await(() -> backgrounds.getAdapter().getItemCount() == 10);

        // the next page first fails (a broken server): it is asked for again on the next scroll
        Net.server().fail("/topic/topicmater", 0);
        try {
            backgrounds.smoothScrollToPosition(9);
            idle(3000);
            Net.settle();
        } finally {
            Net.server().fail(null, 0);
        }
        // After the failure the page stays at 1, so the next page is not counted as loaded.
        assertEquals(1, topic.page);
        // Scrolling back up and down again asks for page 2 anew and this time reaches it.
        backgrounds.smoothScrollToPosition(0);
        idle(3000);
        backgrounds.smoothScrollToPosition(9);
        idle(3000);
        Net.await(() -> topic.page == 2);
        Net.settle();

        // The second page adds nothing: the list stays visible at ten items and the empty view
        // stays hidden.
        assertEquals(View.VISIBLE, topic.findViewById(R.id.swipeLayout).getVisibility());
        assertEquals(View.GONE, topic.findViewById(R.id.noBackGround).getVisibility());
        assertEquals(10, backgrounds.getAdapter().getItemCount());
    }

    @Test public void rebuiltScreenShowsItsPagesAndALateAnswerIsDropped() throws Exception {
        Net.signIn("13600000015");
        FeedLauncherActivity launcher = openLauncher();
        launcher.mBtnOnLine.performClick();
        // The gallery is built through a controller so the same screen can be recreated below.
        ActivityController<OnLineBackgroundActivity> online = Robolectric.buildActivity(OnLineBackgroundActivity.class, asked(launcher)).setup();
        Net.settle();
        // the tabs' view goes and comes back (as when switched away from and back), then the screen is rebuilt
        FragmentManager fm = online.get().getSupportFragmentManager();
        Fragment tabs = fm.findFragmentById(R.id.content);
        // Detaching and reattaching the tabs' fragment, each committed at once, tears down and
        // rebuilds its view.
        fm.beginTransaction().detach(tabs).commitNow();
        fm.beginTransaction().attach(tabs).commitNow();
        Net.settle();
        // Recreating the activity must still leave one page in the pager with backgrounds loaded.
        online.recreate();
        Net.settle();
        idle(500);
        ViewPager pager = (ViewPager) online.get().findViewById(R.id.viewPager);
        assertEquals(1, pager.getChildCount());
        RecyclerView grid = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recycleView);
        Net.await(() -> grid.getChildCount() > 0);

        // the tabs' view goes while their list is on its way
        OnlineBackgroundSubTabFragment rebuilt = (OnlineBackgroundSubTabFragment) online.get().getSupportFragmentManager().findFragmentById(R.id.content);
        // A list request is started and the fragment is removed before its answer arrives;
        // settling must finish with the late answer dropped.
        rebuilt.refresh(0, 0);
        online.get().getSupportFragmentManager().beginTransaction().remove(rebuilt).commitNow();
        Net.settle();
    }

    @Test public void typingSearchesTopicsClearAndPickOne() throws Exception {
        Net.signIn("13600000031");
        OnLineBackgroundActivity online = openOnline();
        press(online, R.id.btn_topic);
        SearchLableActivity search = (SearchLableActivity) AppStart.start(asked(online));
        RecyclerView topics = (RecyclerView) search.findViewById(R.id.rec_label);
        Net.await(() -> topics.getChildCount() > 1);
        EditText text = (EditText) search.findViewById(R.id.edit_search);
        View clear = search.findViewById(R.id.btn_search_clear);

        // Typing filters the topics and shows the clear button; one topic matches.
        text.setText("今天吃");
        Net.await(() -> topics.getChildCount() == 1);
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals("今天吃什么", ((TextView) topics.getChildAt(0).findViewById(R.id.tv_labelItem)).getText().toString());
        // A query with no match shows noLabel and hides the list's swiLabel.
        text.setText("没有这个话题");
        Net.await(() -> search.findViewById(R.id.noLabel).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.swiLabel).getVisibility());
        // Clearing empties the text and hides the button again.
        clear.performClick();
        assertEquals("", text.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        text.setText("随手涂");
        Net.await(() -> search.findViewById(R.id.swiLabel).getVisibility() == View.VISIBLE);
        assertEquals(1, topics.getChildCount());

        // Tapping a topic asks to open BackgroundLableAcitivity with that Topic as the "topic"
        // extra.
        topics.getChildAt(0).performClick();
        Intent open = asked(search);
        assertEquals(BackgroundLableAcitivity.class.getName(), open.getComponent().getClassName());
        assertEquals("随手涂鸦", ((Topic) open.getParcelableExtra("topic")).getName());
    }
}
