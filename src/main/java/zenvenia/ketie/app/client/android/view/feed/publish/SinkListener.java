/*
 * Calls sink on the editor's layout; the editor enables this button only while two or more
 * stickers are placed.
 */
package zenvenia.ketie.app.client.android.view.feed.publish;

import android.view.View;

class SinkListener implements View.OnClickListener {
    final FeedImageEditor editor;

    SinkListener(FeedImageEditor feedImageEditor) {

        this.editor = feedImageEditor;
    }

    @Override
    public void onClick(View view) {

        editor.drawLayout.sink();
    }
}
