/*
 * Handles the reply to a follow toggle sent from one FollowedUserAdapter row, and keeps that row's
 * User and follow CheckBox in step. success passes the reply on to onFollowSuccess, which flips
 * the user's followed flag. failure hands the error to ErrorHandler, using the view's context. end
 * sets the box from the stored flag. holder is the row's holder and v is the tapped CheckBox; the
 * code casts v, so any other kind of view would throw ClassCastException.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.view.View;
import android.widget.CheckBox;

import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.UserResponse;
import zenvenia.ketie.app.client.android.h.Logger;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

class FollowCallback implements Callback<UserResponse> {
    final FollowedUserAdapter.FollowedUserViewHolder holder;
    final View v;

    FollowCallback(FollowedUserAdapter.FollowedUserViewHolder holder, View v) {
        this.holder = holder;
        this.v = v;
    }

    @Override
    public void start() {

    }

    @Override
    public void success(UserResponse userResponse, Response response) {
        onFollowSuccess(userResponse, response);
    }

    /**
     * Sets both the model flag and the checkbox, so the user stored in the holder and the box on
     * screen agree.
     */
    public void onFollowSuccess(UserResponse userResponse, Response response) {
        CheckBox checkbox = (CheckBox) v;
        // Only code 20000 flips followed between 1 and 0. Any other code leaves the user unchanged,
        // and end() sets the checkbox, which toggled itself on the tap, back from it.
        if (userResponse.getCode() == 20000) {
            if (holder.user.getFollowed() == 1) {//已经关注了，取消关注
                holder.user.setFollowed(0);
                checkbox.setChecked(false);
            } else {
                holder.user.setFollowed(1);
                checkbox.setChecked(true);
            }
        }
    }

    @Override
    public void failure(HNetError error) {
        ErrorHandler.handle(v.getContext(), error);
    }

    @Override
    public void end() {
        ((CheckBox) v).setChecked(holder.user.getFollowed() == 1);
        Logger.debug(holder.tag, "2" + holder.followCheckBox.isChecked());
    }
}
