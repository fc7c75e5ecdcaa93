/*
 * Forwards a click to the fragment's host activity as a back press, so the on-screen back button
 * acts like the system back key.
 */
package zenvenia.ketie.app.client.android.view.notification;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	private final SystemNewsFragemnt fragment;

	BackClickListener(SystemNewsFragemnt fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().onBackPressed();

	}

}
