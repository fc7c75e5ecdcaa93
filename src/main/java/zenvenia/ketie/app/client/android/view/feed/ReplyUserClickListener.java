/*
 * Opens the profile screen of the User stored as the clicked view's tag; a tag of any other type
 * fails the cast.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;

import zenvenia.ketie.app.client.android.model.user.User;

class ReplyUserClickListener implements View.OnClickListener {
    final FeedReplyActivity activity;

    ReplyUserClickListener(FeedReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        User user = (User) v.getTag();
        activity.startActivity(TargetUserHomeActivity.create(activity, user));
    }
}
