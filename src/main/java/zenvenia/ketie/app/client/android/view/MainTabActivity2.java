/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing rather
 * than replacing, so each tab keeps its state once created. Fragments are made lazily on first
 * selection and kept in an array parallel to TABS. The first tab is always shown at creation.
 * Publishing opens FeedLauncherActivity, and a report or delete from the share panel refreshes the
 * first tab's inner feed.
 */
package zenvenia.ketie.app.client.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.util.Navigator;
import zenvenia.ketie.app.client.android.view.dialog.ShareDialog;
import zenvenia.ketie.app.client.android.view.feed.FeedFragment;
import zenvenia.ketie.app.client.android.view.feed.FeedLauncherActivity;
import zenvenia.ketie.app.client.android.view.label.LabelFragment;
import zenvenia.ketie.app.client.android.view.notification.NotificationFragemnt;
import zenvenia.ketie.app.client.android.view.user.UserHomeFragment;

/**
 * The main screen: a tab for each part of the app (home timeline, topics, messages, one's own
 * page) and the publish button. Nobody signed in is asked to sign in.
 */
public class MainTabActivity2 extends AppCompatActivity implements View.OnClickListener, ShareDialog.ShareResultListener {
    /**
     * Order matters: index i here matches fragments[i] and the case in createTab, so tab 0 must
     * stay the FeedFragment that onReportComplite casts.
     */
    private static final int[] TABS = {R.id.tab_feed, R.id.tab_label, R.id.tab_notification, R.id.tab_me};
    private final Fragment[] fragments = new Fragment[TABS.length];

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.btn_publish).setOnClickListener(this);
        // The feed tab is shown before the token check, so it is created even when the sign-in
        // screen opens right after.
        showTab(0);
        if (TextUtils.isEmpty(AppSession.getInstance(this).token)) {
            Navigator.startAuth(this);
        }
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.btn_publish) {
            startActivity(new Intent(this, FeedLauncherActivity.class));
        }
        // Looking the clicked id up in TABS maps a view to its index; the publish button matches
        // no entry, so it never switches tabs.
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // A fragment is created only on first selection and reused from then on.
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every created fragment other than the chosen one is hidden. The chosen one is shown if
        // already added and added otherwise, so each fragment is added only once.
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(i == index);
            Fragment fragment = fragments[i];
            if (fragment == null) {
                continue;
            }
            if (i != index) {
                transaction.hide(fragment);
            } else if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.tab_content, fragment);
            }
        }
        // commit is applied asynchronously, and calling it after the activity's state is saved
        // throws.
        transaction.commit();
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return FeedFragment.newInstence(0, 0);
            case 1:
                return new LabelFragment();
            case 2:
                return new NotificationFragemnt();
            default:
                // Any index past 2 gives the person's own page, built from the session as it is
                // when that tab is first opened.
                return UserHomeFragment.newInstance(AppSession.getInstance(this).getUser(), true);
        }
    }

    /** A work reported or deleted from the home timeline's share panel: the timeline reloads. */
    @Override public void onReportComplite(ShareDialog dialog) {
        // The cast relies on fragments[0] being a FeedFragment already created, which onCreate
        // ensures by showing tab 0.
        dialog.dismiss();
        ((FeedFragment) fragments[0]).subFeedFragment.onRefresh();
    }

    @Override public void onDeleteComplite(ShareDialog dialog) {
        // A deletion is handled exactly like a report: the dialog closes and the feed reloads.
        onReportComplite(dialog);
    }
}
