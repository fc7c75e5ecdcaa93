/*
 * Network callback for a BackgroundLabelFragment's topic material request. A response with code
 * 20000 hands its background list to the fragment. A failure steps the fragment's page back, then
 * passes the error to ErrorHandler.
 */
package zenvenia.ketie.app.client.android.view.label;

import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TopicMaterResponse;

import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

class BackgroundDataCallback implements org.henjue.library.hnet.Callback<TopicMaterResponse> {
    final BackgroundLabelFragment fragment;
    BackgroundDataCallback(BackgroundLabelFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void success(TopicMaterResponse topicMaterResponse, Response response) {
        handleBackgroundResponse(topicMaterResponse,response);
    }

    @Override
    public void start() {

    }

    public void handleBackgroundResponse(final TopicMaterResponse topicMaterResponse, final Response response) {
        // Any other code is dropped without a message and without touching page.
        if (topicMaterResponse.getCode() == 20000) {
            fragment.successDataResponse(topicMaterResponse.getData().getBackground());
        }
    }

    @Override
    public void failure(HNetError error) {
        // A failed next page is asked for again by the next load-more.
        if (fragment.page > 1) fragment.page--;
        ErrorHandler.handle(fragment.getActivity(), error);
    }

    @Override
    public void end() {
    }
}
