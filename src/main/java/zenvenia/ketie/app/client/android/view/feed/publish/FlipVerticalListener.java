/*
 * Passes a click on the vertical flip button to the layout's vReversal; the editor disables this
 * button for text stickers.
 */
package zenvenia.ketie.app.client.android.view.feed.publish;

import android.view.View;

class FlipVerticalListener implements View.OnClickListener {
    final FeedImageEditor editor;

    FlipVerticalListener(FeedImageEditor feedImageEditor) {

        this.editor = feedImageEditor;
    }

    @Override
    public void onClick(View view) {

        editor.drawLayout.vReversal();
    }
}
