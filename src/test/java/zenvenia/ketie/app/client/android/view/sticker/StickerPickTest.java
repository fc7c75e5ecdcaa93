/*
 * Drives the sticker picker end to end in Robolectric against the test API server. Each test signs
 * in under its own phone number and seeds collections or follows through the API. It then taps
 * through the screens and checks both the views and what the server stored. Results between
 * screens are not forwarded on their own, so each test replays a finished screen's result into its
 * opener with receiveResult, using the intent that opened it. The static helpers find a picker
 * tab's grid, lay lists out so their rows exist, and read the first picture a grid shows.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenvenia.ketie.app.client.android.*;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.response.StickerResponse;
import zenvenia.ketie.app.client.android.network2.response.TimelineResponse;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;
import zenvenia.ketie.app.client.android.network2.response.feed.ContentInfoResponse;
import zenvenia.ketie.app.client.android.network2.service.CollectService;
import zenvenia.ketie.app.client.android.network2.service.ContentService;
import zenvenia.ketie.app.client.android.network2.service.UserCenterService;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.view.feed.DrawFeedActivity;
import zenvenia.ketie.app.client.android.view.feed.PublishFeedActivity;
import zenvenia.ketie.app.client.android.widget.Touch;

/** The editor's sticker picker: picking a sticker, adding a topic, cutting one's own sticker out of a photo. */
@RunWith(RobolectricTestRunner.class)
public class StickerPickTest {
    /** The grid the picker shows at a tab, laid out, once it holds count pictures. */
    static RecyclerView grid(StickerTabActivity picker, int tab, int count) {
        ViewPager pager = picker.findViewById(R.id.viewPager);
        // Selecting the tab makes the pager attach that page's fragment. That can happen only
        // after the looper runs, so the lookup below is retried inside the wait.
        pager.setCurrentItem(tab);
        // The tag has the form FragmentPagerAdapter gives the fragments it adds, built from the
        // pager's view id and the adapter's item id for the tab.
        String tag = "android:switcher:" + R.id.viewPager + ":" + ((StickerPagerAdapter) pager.getAdapter()).getItemId(tab);
        // A one-element array lets the waiting lambda hand the found grid back out, since a lambda
        // may only capture effectively final locals.
        RecyclerView[] grid = new RecyclerView[1];
        Net.await(() -> {
            StickerFragment page = (StickerFragment) picker.getSupportFragmentManager().findFragmentByTag(tag);
            grid[0] = page == null ? null : page.mRecycleView;
            // Passes only once the page exists, its list is set and its adapter holds exactly
            // count items, so a grid still loading never passes.
            return grid[0] != null && grid[0].getAdapter().getItemCount() == count;
        });
        return layout(grid[0]);
    }

    /**
     * Measures the list at exactly 1080 by 1920 and lays it out at the origin. Without this pass a
     * RecyclerView has no row views, and findViewHolderForAdapterPosition returns null. Returns
     * the same list for chaining.
     */
    static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static String url(RecyclerView grid) {
        // Casts the grid's adapter to AlbumAdapter and returns the string form of its first item,
        // which the tests compare with a sticker's url.
        return ((zenvenia.ketie.app.client.android.view.feed.AlbumAdapter) grid.getAdapter()).getItem(0).toString();
    }

    @Test public void backAddsNothingAndAPickedStickerGoesOnTheWork() throws Exception {
        Net.signIn("13700000001");
        Topic topic = StickerSteps.topics().get(0);
        List<Sticker> topicStickers = StickerSteps.topicStickers(topic.getId());
        // Collecting the topic's second sticker makes it the one picture in the picker's
        // collection tab, which the grid at tab 0 later waits for with a count of 1.
        StickerSteps.<TopicResponse>call(r -> ServiceFactory.create(CollectService.class).collectSticker(topicStickers.get(1).getSid(), r));
        // Following the topic gives the picker a second tab for it.
        StickerSteps.followTopic(topic.getId());
        DrawFeedActivity editor = StickerSteps.editor();
        ViewGroup drawLayout = editor.findViewById(R.id.drawLayout);
        // Filled by StickerSteps.picker with the intent the editor opened the picker with, so the
        // picker's result can be replayed under that request.
        Intent[] opened = new Intent[1];
        StickerTabActivity picker = StickerSteps.picker(editor, opened);
        // Opened from the editor, the picker hides its add-topic button; the second test, which
        // opens the picker directly, taps that button.
        assertEquals(View.GONE, picker.findViewById(R.id.btn_topic).getVisibility());
        StickerSteps.click(picker.findViewById(R.id.btn_back));
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed to the editor here. After back, the
        // editor adds no view.
        shadowOf(editor).receiveResult(opened[0], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(0, drawLayout.getChildCount());

        picker = StickerSteps.picker(editor, opened);
        TabLayout tabs = picker.findViewById(R.id.nav);
        // Tabs arrive after the picker loads from the server: the collection tab first, then the
        // one followed topic.
        Net.await(() -> tabs.getTabCount() == 2);
        assertEquals("我的收藏", tabs.getTabAt(0).getText());
        assertEquals(topic.getName(), tabs.getTabAt(1).getText());
        // The topic tab's grid holds all of the topic's stickers, and its first picture matches
        // the first sticker the API lists.
        assertEquals(topicStickers.get(0).getUrl(), url(grid(picker, 1, topicStickers.size())));

        // Tab 0 is the collection, holding only the sticker collected above. Tapping its image
        // finishes the picker with that sticker as the result.
        StickerSteps.click(grid(picker, 0, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img));
        assertTrue(picker.isFinishing());
        Sticker picked = shadowOf(picker).getResultIntent().getParcelableExtra("sticker");
        assertEquals(topicStickers.get(1).getUrl(), picked.getUrl());
        shadowOf(editor).receiveResult(opened[0], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // On handling the result, the editor adds one view for the sticker to the draw layout.
        assertEquals(1, drawLayout.getChildCount());

        // the new sticker is selected: a tap on its remove corner takes it off the work
        View added = drawLayout.getChildAt(0);
        // Half the remove icon's width, so the tap lands in the middle of an icon at the sticker
        // view's top-left corner; with an icon 48 pixels wide the tap lands 24 pixels in from each
        // edge.
        int corner = BitmapFactory.decodeResource(editor.getResources(), R.drawable.ic_draw_remove).getWidth() / 2;
        Touch.tap(drawLayout, added.getLeft() + corner, added.getTop() + corner);
        assertEquals(0, drawLayout.getChildCount());
    }

    @Test public void topicAddedThroughSearchOpensAsItsTab() throws Exception {
        Net.signIn("13700000002");
        List<Topic> topics = StickerSteps.topics();
        StickerSteps.followTopic(topics.get(0).getId());
        // Opened straight from the main screen rather than from the editor, so the add-topic
        // button is there. Only the first topic is followed, which gives two tabs.
        StickerTabActivity picker = (StickerTabActivity) AppStart.start(StickerTabActivity.create(AppStart.mainScreen(), true));
        TabLayout tabs = picker.findViewById(R.id.nav);
        Net.await(() -> tabs.getTabCount() == 2);

        StickerSteps.click(picker.findViewById(R.id.btn_topic));
        // Peeked, not taken, so AppStart.next still finds it and the search's result can later be
        // replayed under its request.
        Intent openSearch = shadowOf(picker).peekNextStartedActivity();
        Activity search = AppStart.next(picker, 0);
        RecyclerView list = search.findViewById(R.id.rec_label);
        // The search lists every topic once loaded. Row 1 is the second topic, which is not yet
        // followed.
        Net.await(() -> list.getAdapter().getItemCount() == topics.size());
        StickerSteps.click(layout(list).findViewHolderForAdapterPosition(1).itemView);
        Intent openTopic = shadowOf(search).peekNextStartedActivity();
        Activity topicPage = AppStart.next(search, 0);
        // The count taken before the tap lets the wait below confirm that the collection button
        // made exactly one new collection on the server.
        int collections = Net.server().countCollections();
        StickerSteps.click(topicPage.findViewById(R.id.is_collection));
        Net.await(() -> Net.server().countCollections() == collections + 1);
        StickerSteps.click(topicPage.findViewById(R.id.btn_back));
        // Results are replayed innermost first. The topic page's result goes to the search, which
        // then finishes, and the search's result goes to the picker.
        shadowOf(search).receiveResult(openTopic, shadowOf(topicPage).getResultCode(), shadowOf(topicPage).getResultIntent());
        assertTrue(search.isFinishing());
        shadowOf(picker).receiveResult(openSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // The picker reloads its tabs: the collection, the newly followed topic and the earlier
        // one.
        Net.await(() -> tabs.getTabCount() == 3);
        // The new topic's tab sits at index 1, right after the collection tab.
        assertEquals(topics.get(1).getName(), tabs.getTabAt(1).getText());
        // Half a second of main-looper time lets the picker's switch to the new tab run before the
        // pager's current item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, ((ViewPager) picker.findViewById(R.id.viewPager)).getCurrentItem());
        List<Sticker> added = StickerSteps.topicStickers(topics.get(1).getId());
        assertEquals(added.get(0).getUrl(), url(grid(picker, 1, added.size())));
    }

    @Test public void ownStickerCutFromAPhotoGoesOnTheWork() throws Exception {
        // Installs the phone gallery the test reads from, which keeps each file saved to it under
        // the Uri it handed out. The saved sticker is read back through it below.
        PhoneGallery gallery = PhoneGallery.install();
        // The session's user id is used later to list this user's own stickers on the server.
        AppSession session = Net.signIn("13700000004");
        DrawFeedActivity editor = StickerSteps.editor();
        Intent[] opened = new Intent[1];
        StickerTabActivity picker = StickerSteps.picker(editor, opened);
        StickerSteps.click(picker.findViewById(R.id.btn_clip));
        // The clip button opens a popup window, and its camera button starts the camera.
        StickerSteps.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera));
        Intent camera = shadowOf(picker).getNextStartedActivity();
        // The camera answers by writing a picture to the file the picker named in EXTRA_OUTPUT and
        // returning RESULT_OK with no data. The crop step below works the same way.
        StickerSteps.picture(StickerSteps.output(camera), 300, 0xffff8800);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(picker).getNextStartedActivity();
        StickerSteps.picture(StickerSteps.output(crop), 300, 0xffff8800);
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, null);
        // After the crop, the picker finishes and starts the screen for cutting the sticker out.
        assertTrue(picker.isFinishing());

        DrawStickerActivity draw = (DrawStickerActivity) AppStart.next(picker, 0);
        View image = draw.findViewById(R.id.drawImage);
        // Four taps on the picture: three spread-out points, then one at 52,52, next to the first
        // tap and back near where the outline began.
        Touch.tap(image, 50, 50);
        Touch.tap(image, 250, 60);
        Touch.tap(image, 150, 250);
        Touch.tap(image, 52, 52);
        StickerSteps.click(draw.findViewById(R.id.btn_done));
        // Done saves and uploads the sticker asynchronously, so the test waits for the drawing
        // screen to finish.
        Net.await(draw::isFinishing);
        Intent result = shadowOf(draw).getResultIntent();
        Sticker sticker = result.getParcelableExtra("sticker");
        // The sticker's url parses to the Uri the gallery handed out, which finds the saved file.
        File saved = gallery.files.get(Uri.parse(sticker.getUrl()));
        assertEquals(360, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // The server's first page of this user's own stickers starts with the one just cut.
        StickerResponse mine = StickerSteps.<StickerResponse>call(r -> ServiceFactory.create(UserCenterService.class).getOtherStickers(1, session.userId, r));
        assertEquals(sticker.getId(), mine.getData().getSticker().get(0).getId());

        // The drawing screen's result is replayed into the editor under the picker intent's
        // request, and the editor then adds one sticker view.
        shadowOf(editor).receiveResult(opened[0], shadowOf(draw).getResultCode(), result);
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.drawLayout)).getChildCount());

        // published, the work lists the sticker that was cut
        StickerSteps.click(editor.findViewById(R.id.btn_done));
        // The publish screen may start only after the editor's done handling has run, so the test
        // waits for it before taking the screen.
        Net.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        PublishFeedActivity publish = (PublishFeedActivity) AppStart.next(editor, 0);
        RecyclerView topics = publish.findViewById(R.id.recyclerView);
        // Waits for the topic rows to load, then picks the first one before publishing.
        Net.await(() -> topics.getChildCount() > 0);
        StickerSteps.click(topics.getChildAt(0));
        StickerSteps.click(publish.findViewById(R.id.btn_done));
        // Publishing has finished once the publish screen starts its next activity.
        Net.await(() -> shadowOf(publish).peekNextStartedActivity() != null);
        // The newest work on the user's own timeline is the one just published, and its details
        // list the cut sticker first.
        long work = StickerSteps.<TimelineResponse>call(r -> ServiceFactory.create(ContentService.class).getMyCenter(1, r)).getData().getContent().get(0).getId();
        ContentInfoResponse info = StickerSteps.call(r -> ServiceFactory.create(ContentService.class).getContentInfo(work, r));
        assertEquals(sticker.getId(), info.getData().getStickers().get(0).getSid());
    }
}
