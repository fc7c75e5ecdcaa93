/*
 * Debounced click handler that passes the clicked view to ShareDialog.delete; the ButterKnife base
 * class drops repeat taps that arrive before it re-enables clicks.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareDialogDeleteClickListener extends DebouncingOnClickListener {
  final ShareDialog$$ViewInjector injector;
  final ShareDialog dialog;

  ShareDialogDeleteClickListener(ShareDialog$$ViewInjector injector, ShareDialog dialog) {
    this.injector = injector;
    this.dialog = dialog;
  }

  @Override public void doClick(
    View view
  ) {
    dialog.delete(view);
  }
}
