/*
 * Hosts a FeedFragment showing one user's works, chosen by the "isme" and "ouid" extras, and
 * refreshes that fragment's inner feed after a report or delete finishes in ShareDialog.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.view.dialog.ShareDialog;
import zenvenia.ketie.app.client.android.view.feed.FeedFragment;

public class PersonalWorksActivity extends AppCompatActivity implements ShareDialog.ShareResultListener{

    private FeedFragment feedFragment;
    private String TAG_LOG = PersonalWorksActivity.class.getName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalwoks);
        boolean isMe = getIntent().getBooleanExtra("isme", false);
        long ouid = getIntent().getLongExtra("ouid", 0);
        // Type 1 is for the viewer's own works and 2 for another user's. A missing "isme" extra
        // counts as false, which gives 2.
        int type = 1;
        if (!isMe) {
            type = 2;
        }


        feedFragment = FeedFragment.newInstence(type, (int) ouid);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, feedFragment).commit();
    }

    @Override
    public void onReportComplite(ShareDialog shareDialog) {

        // Both ShareDialog callbacks close the dialog first and then reload the inner feed the
        // same way.
        shareDialog.dismiss();
        feedFragment.subFeedFragment.onRefresh();

    }

    @Override
    public void onDeleteComplite(ShareDialog shareDialog) {
        shareDialog.dismiss();
        feedFragment.subFeedFragment.onRefresh();

    }
}
