package zenvenia.ketie.app.client.android.view.user;

import android.widget.CompoundButton;

import zenvenia.ketie.app.client.android.network2.service.UserCenterService;

class TargetUserFollowListener implements CompoundButton.OnCheckedChangeListener {

    final TargetUserHomeFragment fragment;
    final UserCenterService userService;

    TargetUserFollowListener(TargetUserHomeFragment fragment, UserCenterService userService) {
        this.fragment = fragment;
        this.userService = userService;
    }

    /**
     * isChecked is not sent. The same follow call goes out for either state, and
     * fragment.followCallback handles the reply.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        userService.follow(fragment.targetUser.getUid(), fragment.followCallback);
    }
}
