/*
 * Opens FansActivity for the user shown in TargetUserHomeFragment when the bound view is clicked.
 * It passes that user's uid as the "uid" extra and uses a custom enter and exit animation.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import zenvenia.ketie.app.client.android.R;

class TargetUserFansClickListener implements View.OnClickListener {
    final TargetUserHomeFragment fragment;

    TargetUserFansClickListener(TargetUserHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment must be attached, because getActivity() supplies the context, the animation
        // source and the activity that starts the launch.
        Intent intent = new Intent(fragment.getActivity(), FansActivity.class);
        // targetUser must be set before a click, or reading its uid fails.
        intent.putExtra("uid", fragment.targetUser.getUid());
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(fragment.getActivity(), R.anim.push_bottom_in, R.anim.slide_right_out);
        // The launch goes through the host activity, so the result arrives in that activity's
        // onActivityResult with the fragment's REQUEST_CODE.
        ActivityCompat.startActivityForResult(fragment.getActivity(), intent, fragment.REQUEST_CODE,
                options.toBundle());
    }
}
