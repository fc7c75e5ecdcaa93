/*
 * Receives the topic search answer from the network layer. The JSON is mapped to LableResponse
 * with Gson, and on code 20000 the topics go to activity.showTopics. Network failures go to
 * ErrorHandler, with the activity as context. start and end do nothing.
 */
package zenvenia.ketie.app.client.android.view.feed;

import com.google.gson.Gson;

import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.feed.LableResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;
import org.json.JSONObject;

/**
 * The topic search's answer for SearchLableActivity: the topics found replace the list.
 */
class SearchLabelCallback implements Callback<JSONObject> {
    final SearchLableActivity activity;

    SearchLabelCallback(SearchLableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
    }

    @Override
    public void success(JSONObject json, Response response) {
        // The search service answers with a JSONObject; only code 20000 changes the list.
        LableResponse found = new Gson().fromJson(json.toString(), LableResponse.class);
        // Any other code is ignored here: the list stays as it was and no message is shown.
        if (found.getCode() == 20000) {
            activity.showTopics(found.getData());
        }
    }

    @Override
    public void failure(HNetError hNetError) {
        ErrorHandler.handle(activity, hNetError);
    }

    @Override
    public void end() {
    }
}
