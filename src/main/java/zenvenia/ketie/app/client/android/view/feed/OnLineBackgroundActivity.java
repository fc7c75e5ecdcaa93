/*
 * Hosts OnlineBackgroundSubTabFragment in R.id.content and passes it the showCut flag from the
 * starting intent. The chosen background is returned as the existing class comment describes.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import zenvenia.ketie.app.client.android.R;

/**
 * Online backgrounds: hosts the background tabs. The picked Background comes back as the
 * "background" extra, set by SystemBackgroundFragment.
 */
public class OnLineBackgroundActivity extends AppCompatActivity {

    /**
     * showCut false hides the add-topic button. Started without the extra, it is shown.
     */
    public static Intent create(Context context, boolean showCut) {
        Intent intent = new Intent(context, OnLineBackgroundActivity.class);
        // The key must match the "showCut" key that onCreate reads.
        intent.putExtra("showCut", showCut);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_background);
        // This runs only on first creation. After recreation the fragment manager restores the
        // fragment itself, and replacing it here would build a fresh one.
        if (savedInstanceState == null) {
            boolean showCut = getIntent().getBooleanExtra("showCut", true);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, OnlineBackgroundSubTabFragment.newInstence(showCut))
                    .commit();
        }
    }
}
