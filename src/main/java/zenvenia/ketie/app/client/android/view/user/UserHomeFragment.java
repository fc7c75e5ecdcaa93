/*
 * Builds a subclass of TargetUserHomeFragment with the same target-user and flag arguments its
 * parent reads in onViewCreated, adding no behaviour of its own.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.os.Bundle;

import zenvenia.ketie.app.client.android.model.user.User;

public class UserHomeFragment extends TargetUserHomeFragment {

		public static UserHomeFragment newInstance(User param1, boolean flag) {
				UserHomeFragment fragment = new UserHomeFragment();
				Bundle bundle = new Bundle();
				bundle.putParcelable(ARG_TARGET_USER, param1);
				bundle.putBoolean(flag_edit, flag);
				fragment.setArguments(bundle);
				return fragment;
		}
}
