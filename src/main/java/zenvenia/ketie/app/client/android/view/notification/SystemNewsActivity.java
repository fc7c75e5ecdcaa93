/*
 * Hosts SystemNewsFragemnt in the fraAuthor container. This is the screen the message list opens
 * when its system entry is tapped.
 */
package zenvenia.ketie.app.client.android.view.notification;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import zenvenia.ketie.app.client.android.R;

public class SystemNewsActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemnews);
	
		getSupportFragmentManager().beginTransaction().replace(R.id.fraAuthor, new SystemNewsFragemnt()).commit();

	}
}
