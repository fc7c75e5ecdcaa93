/*
 * Network callback for a topic collect toggle on LableContentActivity. A successful answer flips
 * the activity's isCollected field and swaps the collect icon to match, and a failure goes to
 * ErrorHandler. start and end do nothing, so no progress is shown.
 */
package zenvenia.ketie.app.client.android.view.label;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

class TopicCollectCallback implements Callback<TopicResponse> {
    final LableContentActivity activity;

    TopicCollectCallback(LableContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(TopicResponse result, Response response) {
        handleCollectResponse(result, response);
    }

    @Override
    public void start() {
    }

    /**
     * Nothing in the response is read except the code. On 20000 isCollected is simply inverted and
     * the icon follows it, so the state stays correct only if every successful call flips it. Any
     * other code changes nothing.
     */
    public void handleCollectResponse(TopicResponse result, Response response) {
        if (result.getCode() == 20000) {
            // Example: a value of false before the call becomes true, and the checked icon is
            // shown.
            activity.isCollected = !activity.isCollected;
            if (!activity.isCollected) {
                activity.collect.setImageResource(R.drawable.ic_uncollectlable);
            } else {
                activity.collect.setImageResource(R.drawable.ic_collect_checked);
            }
        }
    }

    @Override
    public void failure(HNetError hNetError) {
        // Nothing changes on failure, so isCollected and the icon keep their previous values.
        ErrorHandler.handle(activity, hNetError);
    }

    @Override
    public void end() {
    }
}
