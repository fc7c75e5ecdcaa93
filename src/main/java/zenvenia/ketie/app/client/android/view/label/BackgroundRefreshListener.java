/*
 * Pull-to-refresh handler for the background fragment: it shows the spinner, clears the loading
 * flag and reloads from page 1 through DownloadData.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.support.v4.widget.SwipeRefreshLayout;

class BackgroundRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final BackgroundLabelFragment fragment;
    BackgroundRefreshListener(BackgroundLabelFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onRefresh() {
        fragment.swiRefresh.setRefreshing(true);
        fragment.isLoading = false;
        fragment.page = 1;
        fragment.DownloadData();
    }
}
