/*
 * Opens ContractActivity from FocusActivity when the bound view is clicked, using a custom enter
 * and exit animation.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import zenvenia.ketie.app.client.android.R;

class FocusToContractClickListener implements View.OnClickListener {
    final FocusActivity activity;

    FocusToContractClickListener(FocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intent carries no extras.
        Intent intent = new Intent(activity, ContractActivity.class);
        // In makeCustomAnimation, push_bottom_in is the enter animation for the new activity and
        // slide_right_out is the exit animation for FocusActivity.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.push_bottom_in, R.anim.slide_right_out);
        // The result comes back to FocusActivity's onActivityResult, tagged with its REQUSET_CODE.
        ActivityCompat.startActivityForResult(activity, intent, activity.REQUSET_CODE,
                options.toBundle());
    }
}
