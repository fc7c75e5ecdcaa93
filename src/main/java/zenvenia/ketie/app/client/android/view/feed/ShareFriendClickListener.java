/*
 * Forwards accepted taps on its button to PublishFeedActivity.share, in the same way as the other
 * three share listeners.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * All four share listeners call target.share(view), so share must tell the buttons apart by view.
 */
class ShareFriendClickListener extends DebouncingOnClickListener {
	final PublishFeedActivity$$ViewInjector injector;
	final PublishFeedActivity target;

	ShareFriendClickListener(PublishFeedActivity$$ViewInjector injector, PublishFeedActivity target) {
		super();
		this.injector = injector;
		this.target = target;
	}

	public void doClick(View view) {
		// DebouncingOnClickListener calls doClick only for taps it lets through, passing the view
		// the listener was set on.
		this.target.share(view);
	}
}
