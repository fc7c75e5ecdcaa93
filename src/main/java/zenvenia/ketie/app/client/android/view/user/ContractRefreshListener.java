/*
 * Handles a swipe-to-refresh in ContractActivity by clearing isLoading and calling refresh(). The
 * activity's page field is not changed here.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.support.v4.widget.SwipeRefreshLayout;

class ContractRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ContractActivity activity;

    ContractRefreshListener(ContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.isLoading = false;
        activity.refresh();
    }
}
