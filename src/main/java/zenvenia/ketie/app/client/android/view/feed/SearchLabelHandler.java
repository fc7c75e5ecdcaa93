/*
 * Runs on the thread of the Handler it is attached to. For a search-request message, it calls the
 * topic search with page 1 and the query string. It returns false for every other message.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.os.Handler;
import android.os.Message;

import zenvenia.ketie.app.client.android.network2.service.ServiceFactory;

/**
 * Takes SearchTask's query back on the main thread and sends it to the topic search, whose answer
 * SearchLabelCallback shows.
 */
class SearchLabelHandler implements Handler.Callback {
    final SearchLableActivity activity;

    SearchLabelHandler(SearchLableActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only SEND_LABEL_REQUEST (837) messages carry a query, as a String.
        if (msg.what == activity.SEND_LABEL_REQUEST) {
            // The search always asks for page 1, so each new query starts a fresh result that
            // SearchLabelCallback shows.
            ServiceFactory.createSearchService(activity).searchTopic(1, (String) msg.obj, new SearchLabelCallback(activity));
            return true;
        }
        // Returning false lets the Handler's own handleMessage see messages this callback does not
        // handle.
        return false;
    }
}
