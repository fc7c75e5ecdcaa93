/*
 * Passes a click on the horizontal flip button to the layout's hReversal; the editor disables this
 * button for text stickers.
 */
package zenvenia.ketie.app.client.android.view.feed.publish;

import android.view.View;

class FlipHorizontalListener implements View.OnClickListener {
    final FeedImageEditor editor;

    FlipHorizontalListener(FeedImageEditor feedImageEditor) {

        this.editor = feedImageEditor;
    }

    @Override
    public void onClick(View view) {

        editor.drawLayout.hReversal();
    }
}
