package zenvenia.ketie.app.client.android.view.feed.publish;

import android.view.View;

/**
 * Closes the background popup. It is attached only after showBackgroundPopup has created
 * that popup.
 */
class CancelPopupListener implements View.OnClickListener {
    final FeedImageEditor editor;

    CancelPopupListener(FeedImageEditor feedImageEditor) {

        this.editor = feedImageEditor;
    }

    @Override
    public void onClick(View view) {

        editor.popupWindow.dismiss();
    }
}
