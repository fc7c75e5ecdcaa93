/*
 * Applies a loaded page of replies to FeedReplyActivity. The activity's page and append fields,
 * set by ReplyTopScrollListener before it calls refresh, decide where the results land: page 1
 * redraws the whole list and jumps to its end, while a later page is announced as rows inserted at
 * the top. A failed request steps page back so the same page is asked for again.
 */
package zenvenia.ketie.app.client.android.view.feed;

import java.util.ArrayList;

import zenvenia.ketie.app.client.android.model.praise.PraiseItem;
import zenvenia.ketie.app.client.android.model.reply.ReplyItem;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.ReplyResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

class ReplyLoadCallback implements Callback<ReplyResponse> {
    final FeedReplyActivity activity;

    ReplyLoadCallback(FeedReplyActivity feedReplyActivity) {

        this.activity = feedReplyActivity;
    }

    @Override
    public void success(ReplyResponse replyResponse, Response response) {

        applyReplies(replyResponse, response);
    }

    @Override
    public void start() {

    }

    /**
     * Only response code 20000 changes the view; any other code leaves the likes and replies as
     * they were.
     */
    public void applyReplies(ReplyResponse replyResponse, Response response) {

        int code = replyResponse.getCode();
        ReplyResponse.DataNode dataNode = replyResponse.getData();
        if (code == 20000) {
            PraiseItem praise = dataNode.getPraise();
            ArrayList<ReplyItem> replies = dataNode.getReply();
            if (praise != null) {
                // Appending to a string turns the count into text, so setText does not read the
                // number as a resource id.
                activity.mLike.setText(praise.getNum() + "");
                activity.mLike.setChecked(praise.getPraiseType() == 1);

                if (activity.page == 1) {
                    activity.showPraisePhoto(praise.getUser());
                }

            }
            if (replies != null && replies.size() > 0) {
                activity.adapter.setItems(replies, activity.append);
            }
            // On the first page the newest reply is last, so with 20 items the list scrolls to
            // position 19.
            if (activity.page == 1) {
                activity.adapter.notifyDataSetChanged();
                activity.mListView.scrollToPosition(activity.adapter.getItemCount() - 1);
            } else if (replies != null) {
                // Rows 0 to size minus one are announced as new, so 10 older replies become
                // positions 0 to 9, above what was already shown.
                activity.adapter.notifyItemRangeInserted(0, replies.size());
            }

        }
    }

    @Override
    public void failure(HNetError hNetError) {
        // The older page the top-scroll listener moved to is asked for again on the next scroll.
        if (activity.page > 1) {
            activity.page--;
        }
        ErrorHandler.handle(activity, hNetError);
    }

    @Override
    public void end() {

    }
}
