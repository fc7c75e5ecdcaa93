/*
 * After a like request, lets ToastCallback show its message. On code 20000 it resets the
 * activity's paging and reloads, so the like count and avatars come from the server.
 */
package zenvenia.ketie.app.client.android.view.feed;

import zenvenia.ketie.app.client.android.network2.callback.ToastCallback;
import zenvenia.ketie.app.client.android.network2.response.ToastResponse;

import org.henjue.library.hnet.Response;

/**
 * Callback for liking the work on the reply screen: shows the server's message and, on code 20000,
 * reloads page 1 so the like count and the likers' avatars come from the server.
 */
class ReplyPraiseCallback extends ToastCallback {
    final FeedReplyActivity activity;

    ReplyPraiseCallback(FeedReplyActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void handleResult(ToastResponse response, Response rawResponse) {
        // The parent is called first, so the toast appears whatever the code is.
        super.handleResult(response, rawResponse);
        if (response.getCode() == 20000) {
            activity.page = 1;
            // Setting append to false makes the reload replace the list, instead of adding page 1
            // after the replies already shown.
            activity.append = false;
            activity.refresh();
        }
    }
}
