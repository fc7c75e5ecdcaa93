/*
 * Closes ContractActivity by calling its finish() when the bound view is clicked, whatever view
 * that is.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.view.View;

class ContractBackClickListener implements View.OnClickListener {
    final ContractActivity activity;

    ContractBackClickListener(ContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
