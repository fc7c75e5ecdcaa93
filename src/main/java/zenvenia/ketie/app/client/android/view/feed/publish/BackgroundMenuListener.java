/*
 * A plain click listener that passes every tap on its view to FeedImageEditor.showBackgroundMenu.
 */
package zenvenia.ketie.app.client.android.view.feed.publish;

import android.view.View;

/**
 * Opens the popup offering camera, album and online backgrounds.
 */
class BackgroundMenuListener implements View.OnClickListener {
    final FeedImageEditor editor;

    BackgroundMenuListener(FeedImageEditor feedImageEditor) {

        this.editor = feedImageEditor;
    }

    @Override
    public void onClick(View view) {

        // The tapped view is not used, so any view given this listener opens the same menu.
        editor.showBackgroundMenu();
    }
}
