/*
 * Opens FocusActivity for the user shown in TargetUserHomeFragment when the bound view is clicked.
 * It passes that user's uid as the "uid" extra and uses a custom enter and exit animation.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import zenvenia.ketie.app.client.android.R;

class TargetUserFocusClickListener implements View.OnClickListener {
    final TargetUserHomeFragment fragment;

    TargetUserFocusClickListener(TargetUserHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is used for the intent, the options and the launch, so the fragment must
        // be attached when the click happens.
        Intent intent = new Intent(fragment.getActivity(), FocusActivity.class);
        // targetUser must already be set, or reading its uid fails.
        intent.putExtra("uid", fragment.targetUser.getUid());
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(fragment.getActivity(), R.anim.push_bottom_in, R.anim.slide_right_out);
        // Started from the host activity, so the result returns to that activity's
        // onActivityResult with the fragment's REQUEST_CODE.
        ActivityCompat.startActivityForResult(fragment.getActivity(), intent, fragment.REQUEST_CODE,
                options.toBundle());
    }
}
