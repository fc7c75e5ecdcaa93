package zenvenia.ketie.app.client.android.view.feed;

import static org.junit.Assert.assertEquals;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.asked;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.openLauncher;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.topic.Topic;

@RunWith(RobolectricTestRunner.class)
public class SearchLableTest {
    /** Lets the clicks' last posted work run (Butter Knife's listeners wait for it before taking the next click). */
    @After public void settle() {
        PublishSteps.idle(100);
    }

    @Test public void typingSearchesTopicsClearAndPickOne() throws Exception {
        FeedLauncherActivity launcher = openLauncher("13600000031");
        launcher.mBtnOnLine.performClick();
        OnLineBackgroundActivity online = (OnLineBackgroundActivity) AppStart.start(asked(launcher));
        online.findViewById(R.id.btn_topic).performClick();
        SearchLableActivity search = (SearchLableActivity) AppStart.start(asked(online));
        RecyclerView topics = (RecyclerView) search.findViewById(R.id.rec_label);
        Net.await(() -> topics.getChildCount() > 0);
        EditText text = (EditText) search.findViewById(R.id.edit_search);
        View clear = search.findViewById(R.id.btn_search_clear);

        text.setText("吃");
        Net.await(() -> topics.getChildCount() == 1);
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals("今天吃什么", ((TextView) topics.getChildAt(0).findViewById(R.id.tv_labelItem)).getText().toString());
        text.setText("没有这个话题");
        Net.await(() -> search.findViewById(R.id.noLabel).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.swiLabel).getVisibility());
        clear.performClick();
        assertEquals("", text.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        text.setText("涂鸦");
        Net.await(() -> search.findViewById(R.id.swiLabel).getVisibility() == View.VISIBLE);

        topics.getChildAt(0).performClick();
        Intent open = asked(search);
        assertEquals(BackgroundLableAcitivity.class.getName(), open.getComponent().getClassName());
        assertEquals("随手涂鸦", ((Topic) open.getParcelableExtra("topic")).getName());
    }
}
