/*
 * Callback for a sticker collect request made from an adapter row. On response code 20000 it flips
 * the sticker's collected value, sets the check box passed in as view to match and shows a short
 * toast. On failure it passes the error to ErrorHandler with the view's context.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;

import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

class CollectCallback implements org.henjue.library.hnet.Callback<TopicResponse>{
    final StickerLabelAdapter.StickerViewHolder holder;
    final Sticker sticker;
    /**
     * Must be a CheckBox, because the success path casts it without a check.
     */
    final View view;
    CollectCallback(StickerLabelAdapter.StickerViewHolder holder,Sticker sticker,View view){
        this.holder = holder;
        this.sticker = sticker;
        this.view = view;
    }
    @Override
    public void success(TopicResponse topicResponse, Response response) {
        handleCollectResponse(topicResponse,response);
    }

    @Override
    public void start() {

    }

    public void handleCollectResponse(final TopicResponse topicResponse, final Response response) {
        if (topicResponse.getCode() == 20000) {
            String msg;
            // toggle the collected state and the check box shown for it
            if (sticker.getCollected() % 2 == 0) {
                // An even value, 0 included, counts as not collected and becomes 1, so 2 turns
                // into 1. Any odd value becomes 0, so 3 turns into 0.
                sticker.setCollected(1);
                ((CheckBox) view).setChecked(true);
                msg = "收藏成功";
            } else {
                sticker.setCollected(0);
                ((CheckBox) view).setChecked(false);
                msg = "取消成功";
            }
            Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failure(HNetError error) {
        ErrorHandler.handle(view.getContext(), error);
    }

    @Override
    public void end() {

    }
}
