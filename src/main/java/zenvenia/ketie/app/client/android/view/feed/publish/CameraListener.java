/*
 * Starts camera capture through the editor from the popup's camera button; the photo returns as
 * 4097.
 */
package zenvenia.ketie.app.client.android.view.feed.publish;

import android.view.View;

class CameraListener implements View.OnClickListener {
    final FeedImageEditor editor;

    CameraListener(FeedImageEditor feedImageEditor) {

        this.editor = feedImageEditor;
    }

    @Override
    public void onClick(View view) {

        editor.takePhoto();

    }
}
