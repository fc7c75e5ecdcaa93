/*
 * Opens CreateTextStickerActivity through the editor; the text image returns as 4100 and becomes a
 * text sticker.
 */
package zenvenia.ketie.app.client.android.view.feed.publish;

import android.view.View;

class TextStickerListener implements View.OnClickListener {
    final FeedImageEditor editor;

    TextStickerListener(FeedImageEditor feedImageEditor) {

        this.editor = feedImageEditor;
    }

    @Override
    public void onClick(View view) {

        editor.openTextSticker();
    }
}
