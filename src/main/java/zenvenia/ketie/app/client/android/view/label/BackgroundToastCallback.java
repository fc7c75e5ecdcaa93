/*
 * ToastCallback for a background-fragment request. After the base class has handled the response,
 * it stops the refresh spinner, clears the loading flag and reloads the fragment's data.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.content.Context;

import zenvenia.ketie.app.client.android.network2.callback.ToastCallback;
import zenvenia.ketie.app.client.android.network2.response.ToastResponse;

import org.henjue.library.hnet.Response;

class BackgroundToastCallback extends ToastCallback {
    final BackgroundLabelFragment fragment;
    BackgroundToastCallback(BackgroundLabelFragment fragment,Context context,String msg){
        super(context,msg);
        this.fragment = fragment;
    }

    @Override
    public void success(ToastResponse toastResponse, Response response) {
        handleToastResponse(toastResponse,response);
    }

    @Override
    public void handleToastResponse(final ToastResponse toastResponse, final Response response) {
        // page is not reset here, so refresh reloads whatever page the fragment is on.
        super.handleToastResponse(toastResponse, response);
        fragment.swiRefresh.setRefreshing(false);
        fragment.isLoading = false;
        fragment.refresh();
    }
}
