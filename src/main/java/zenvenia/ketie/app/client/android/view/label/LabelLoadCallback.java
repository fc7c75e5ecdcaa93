/*
 * Handles the result of a topic list or topic search request for LabelFragment. On success with
 * code 20000 and usable data, it converts the JSON with Gson and hands the topics to the
 * fragment's adapter; the fragment's isLoading and isSearch flags choose append or replace and
 * which list. A failure undoes the page step of a load-more and reports the error. end clears the
 * fragment's scheduling flag.
 */
package zenvenia.ketie.app.client.android.view.label;

import com.google.gson.Gson;

import java.util.ArrayList;

import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.feed.LableResponse;
import zenvenia.ketie.app.client.android.h.Logger;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LabelLoadCallback implements Callback<JSONObject> {
    final LabelFragment fragment;

    LabelLoadCallback(LabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(JSONObject json, Response response) {
        handleLabelResponse(json, response);
    }

    @Override
    public void start() {
    }

    public void handleLabelResponse(JSONObject json, Response response) {
        Logger.debug(LabelFragment.TAG_LOG, "json" + json);
        try {
            Gson gson = new Gson();
            // Any other code is ignored: the background is not changed, the adapter is not updated
            // and the spinner is not stopped here.
            if (json.getInt("code") == 20000) { //请求是否成功的标志
                // Only a non-object data value is parsed into topics. A JSONObject in data, or an
                // empty list for a new query, means nothing was found: setNoBackgound, and the
                // list is left unchanged.
                Object data = json.get("data");
                // During a load-more an empty array still passes this test and appends nothing.
                if (!(data instanceof JSONObject) && (fragment.isLoading || ((JSONArray) data).length() > 0)) {
                    fragment.setHasBackground();
                    LableResponse labelResponse = gson.fromJson(json.toString(), LableResponse.class);

                    /*将数据交给专用的adapter进行管理*/
                    ArrayList<Topic> topics = labelResponse.getData();
                    fragment.labelAdapter.updateTopics(topics, fragment.isLoading, fragment.isSearch);
                    fragment.labelAdapter.notifyDataSetChanged();
                    fragment.mSwiLabel.setRefreshing(false);
                } else {
                    fragment.setNoBackgound();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failure(HNetError hNetError) {
        // A failed next page is asked for again by the next load-more.
        if (fragment.isLoading) fragment.page--;
        fragment.mSwiLabel.setRefreshing(false);
        ErrorHandler.handle(fragment.getActivity(), hNetError);
    }

    @Override
    public void end() {
        // Clearing mIsSchedule lets LabelScrollListener schedule the search request task again on
        // the next load-more.
        fragment.mIsSchedule = false;
    }
}
