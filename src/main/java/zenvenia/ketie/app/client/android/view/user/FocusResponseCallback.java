/*
 * Receives the server's reply to a follow or unfollow request made from TargetUserHomeFragment,
 * and updates that fragment's follow checkbox. A success with code 20000 flips the shared
 * focusState counter and picks the checkbox icon and a short toast from its parity. Errors go to
 * ErrorHandler with the fragment's activity, and start and end do nothing.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.widget.Toast;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.UserResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

class FocusResponseCallback implements Callback<UserResponse> {
    final TargetUserHomeFragment fragment;

    FocusResponseCallback(TargetUserHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(UserResponse followResponse, Response response) {
        handleFocusResponse(followResponse, response);
    }

    @Override
    public void start() {

    }

    public void handleFocusResponse(UserResponse followResponse, Response response) {
        if (followResponse.getCode() == 20000) {
            // focusState starts as the server's followed value (0 or 1) in
            // TargetUserHomeFragment.success, so each success flips its parity: 0 becomes 1 and
            // shows the focus icon, then 1 becomes 2 and shows the unfocus icon. A code other than
            // 20000 changes nothing.
            fragment.focusState++;
            if (fragment.focusState % 2 == 0) {
                fragment.isFocus.setButtonDrawable(R.drawable.ic_unfocus);
                Toast.makeText(fragment.getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
            } else if (fragment.focusState % 2 == 1) {
                fragment.isFocus.setButtonDrawable(R.drawable.ic_focus);
                Toast.makeText(fragment.getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void failure(HNetError error) {
        // A null error is skipped, so no handling is done for it.
        if (error != null) {
            ErrorHandler.handle(fragment.getActivity(), error);
        }
    }

    @Override
    public void end() {

    }
}
