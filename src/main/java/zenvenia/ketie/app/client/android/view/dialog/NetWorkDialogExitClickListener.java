/*
 * Debounced click handler that passes the clicked view to NetWorkDialog.exitApp; the ButterKnife
 * base class drops repeat taps that arrive before it re-enables clicks, so rapid taps do not each
 * reach exitApp.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NetWorkDialogExitClickListener extends DebouncingOnClickListener {
  final NetWorkDialog$$ViewInjector injector;
  final NetWorkDialog dialog;

  NetWorkDialogExitClickListener(NetWorkDialog$$ViewInjector injector, NetWorkDialog dialog) {
    this.injector = injector;
    this.dialog = dialog;
  }

  @Override public void doClick(
    View view
  ) {
    dialog.exitApp(view);
  }
}
