package zenvenia.ketie.app.client.android.view.feed.publish;

import android.view.View;

/**
 * Wired to the done button. Shows the wait dialog and starts the export.
 */
class ShowLoadingListener implements View.OnClickListener {

    final FeedImageEditor editor;

    ShowLoadingListener(FeedImageEditor feedImageEditor) {

        this.editor = feedImageEditor;
    }

    @Override
    public void onClick(View view) {

        editor.showLoading();
    }
}
