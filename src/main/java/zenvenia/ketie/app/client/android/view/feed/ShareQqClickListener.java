/*
 * Forwards accepted taps on its share button to PublishFeedActivity.share through
 * DebouncingOnClickListener.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Same as ShareFriendClickListener: a debounced click forwarded to target.share with the clicked view.
 */
class ShareQqClickListener extends DebouncingOnClickListener {
	final PublishFeedActivity$$ViewInjector injector;
	final PublishFeedActivity target;

	ShareQqClickListener(PublishFeedActivity$$ViewInjector injector, PublishFeedActivity target) {
		super();
		this.injector = injector;
		this.target = target;
	}

	public void doClick(View view) {
		// share receives only the view, so it is the view that distinguishes this button.
		this.target.share(view);
	}
}
