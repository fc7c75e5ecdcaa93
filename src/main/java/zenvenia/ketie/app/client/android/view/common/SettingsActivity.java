/*
 * Shows the account name taken from the starting intent and offers a single action, signing out. A
 * click clears AppSession, sends the user to the home screen and finishes this activity.
 */
package zenvenia.ketie.app.client.android.view.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.util.Navigator;

/**
 * The own profile's settings: shows the account name passed in the "accountname" extra, and signs
 * out, which forgets the session and goes back to the main screen.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ((TextView) findViewById(R.id.tvAccountName)).setText(getIntent().getStringExtra("accountname"));
        // Only the logout button registers this listener, so every onClick here means sign out.
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        AppSession.clear(this);
        Navigator.goHome(this);
        finish();
    }
}
