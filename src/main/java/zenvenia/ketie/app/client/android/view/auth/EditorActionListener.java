/*
 * Lets the keyboard's next action on the phone field run AuthActivity.doNext, just like tapping
 * the next button.
 */
package zenvenia.ketie.app.client.android.view.auth;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
  final AuthActivity authActivity;

  EditorActionListener(AuthActivity authActivity) {
    this.authActivity = authActivity;
  }

  /**
   * Returns false, leaving the event unconsumed for the default editor handling.
   */
  @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    if (actionId == EditorInfo.IME_ACTION_NEXT) {
      authActivity.doNext();
    }
    return false;
  }
}
