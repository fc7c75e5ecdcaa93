/*
 * Opens the terms page in the app's WebViewActivity when the link view in AuthActivity is tapped.
 */
package zenvenia.ketie.app.client.android.view.auth;

import android.view.View;

import zenvenia.ketie.app.client.android.view.common.WebViewActivity;

class TermsLinkListener implements View.OnClickListener {
  final AuthActivity authActivity;

  TermsLinkListener(AuthActivity authActivity) {
    this.authActivity = authActivity;
  }

  @Override public void onClick(View view) {
    WebViewActivity.show(authActivity, "http://www.app.example/xieyi.html");
  }
}
