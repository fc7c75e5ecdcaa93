/*
 * Opens the online background list from the popup's online button; the choice returns to the
 * editor as 4102.
 */
package zenvenia.ketie.app.client.android.view.feed.publish;

import android.view.View;

class OnlineBackgroundListener implements View.OnClickListener {
    final FeedImageEditor editor;

    OnlineBackgroundListener(FeedImageEditor feedImageEditor) {

        this.editor = feedImageEditor;
    }

    @Override
    public void onClick(View view) {

        editor.openOnlineBackgrounds();
    }
}
