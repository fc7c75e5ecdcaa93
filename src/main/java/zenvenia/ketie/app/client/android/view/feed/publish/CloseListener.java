/*
 * Finishes the editor's activity when the close button is tapped, without setting a result here.
 */
package zenvenia.ketie.app.client.android.view.feed.publish;

import android.view.View;

class CloseListener implements View.OnClickListener {
    final FeedImageEditor editor;

    CloseListener(FeedImageEditor feedImageEditor) {

        this.editor = feedImageEditor;
    }

    @Override
    public void onClick(View view) {

        editor.activity.finish();
    }
}
