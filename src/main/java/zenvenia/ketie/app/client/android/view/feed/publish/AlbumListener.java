/*
 * Opens the gallery picker through the editor when the popup's album button is tapped; the pick
 * returns as 4098.
 */
package zenvenia.ketie.app.client.android.view.feed.publish;

import android.view.View;

class AlbumListener implements View.OnClickListener {
    final FeedImageEditor editor;

    AlbumListener(FeedImageEditor feedImageEditor) {

        this.editor = feedImageEditor;
    }

    @Override
    public void onClick(View view) {

        editor.pickFromAlbum();
    }
}
