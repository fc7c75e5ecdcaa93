/*
 * Forwards each tap, with its view, to clickTopicAdd on the OnlineBackgroundSubTabFragment given
 * at construction. Butter Knife's debouncing base drops rapid repeat taps.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClickTopicAddListener extends DebouncingOnClickListener {
	final OnlineBackgroundSubTabFragment$$ViewInjector injector;
	final OnlineBackgroundSubTabFragment target;

	ClickTopicAddListener(OnlineBackgroundSubTabFragment$$ViewInjector injector, OnlineBackgroundSubTabFragment target) {
		super();
		this.injector = injector;
		this.target = target;
	}

	public void doClick(View view) {
		this.target.clickTopicAdd(view);
	}
}
