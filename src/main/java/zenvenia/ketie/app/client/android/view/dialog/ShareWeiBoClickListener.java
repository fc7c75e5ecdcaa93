/*
 * Debounced click listener for the Weibo share button that passes the clicked view to the dialog's
 * ShareToWeiBo, so rapid repeated taps are not each delivered.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareWeiBoClickListener extends DebouncingOnClickListener {
	final ShareDialog$$ViewInjector injector;
	final ShareDialog dialog;

	ShareWeiBoClickListener(ShareDialog$$ViewInjector injector, ShareDialog dialog) {
		this.injector = injector;
		this.dialog = dialog;
	}

	@Override
	public void doClick(View view) {
		dialog.ShareToWeiBo(view);
	}
}
