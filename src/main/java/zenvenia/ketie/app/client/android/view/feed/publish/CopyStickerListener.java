/*
 * Click handler that holds the FeedImageEditor it was built with and, on each click, asks that
 * editor's drawLayout to copy; it keeps no other state.
 */
package zenvenia.ketie.app.client.android.view.feed.publish;

import android.view.View;

/**
 * Copy button: adds a copy of the current sticker. FeedImageEditor enables it once a sticker exists.
 */
class CopyStickerListener implements View.OnClickListener {
    final FeedImageEditor editor;

    CopyStickerListener(FeedImageEditor feedImageEditor) {

        this.editor = feedImageEditor;
    }

    @Override
    public void onClick(View view) {

        editor.drawLayout.copy();
    }
}
