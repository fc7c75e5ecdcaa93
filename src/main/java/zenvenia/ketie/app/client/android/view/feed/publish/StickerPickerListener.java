/*
 * Opens the sticker picker through the editor; the chosen sticker comes back as request code 4101.
 */
package zenvenia.ketie.app.client.android.view.feed.publish;

import android.view.View;

class StickerPickerListener implements View.OnClickListener {

    final FeedImageEditor editor;

    StickerPickerListener(FeedImageEditor feedImageEditor) {

        this.editor = feedImageEditor;
    }

    @Override
    public void onClick(View view) {

        editor.openStickerPicker();
    }
}
