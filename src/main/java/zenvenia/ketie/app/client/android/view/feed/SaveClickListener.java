/*
 * Forwards each tap, with its view, to onSave on the PublishFeedActivity given at construction.
 * Butter Knife's debouncing base drops rapid repeat taps.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SaveClickListener extends DebouncingOnClickListener {
	final PublishFeedActivity$$ViewInjector injector;
	final PublishFeedActivity target;

	SaveClickListener(PublishFeedActivity$$ViewInjector injector, PublishFeedActivity target) {
		super();
		this.injector = injector;
		this.target = target;
	}

	public void doClick(View view) {
		this.target.onSave(view);
	}
}
