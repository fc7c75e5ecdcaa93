/*
 * Binds NetWorkDialog's views through ButterKnife. inject() finds the content text view and the
 * continue button in the source, stores the text view in mTvContent and sends button clicks to
 * exitApp. reset() clears the stored field again.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import zenvenia.ketie.app.client.android.R;

public class NetWorkDialog$$ViewInjector<T extends NetWorkDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the target member in
    // that error.
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.btn_continue, "method 'exitApp'");
    view.setOnClickListener(
      new zenvenia.ketie.app.client.android.view.dialog.NetWorkDialog$$ViewInjector.NetWorkDialogExitClickListener(target)
    );
  }

  @Override public void reset(T target) {
    target.mTvContent = null;
  }

  /**
   * Keeps the dialog it was built with and passes the clicked view on to exitApp unchanged.
   */
  private class NetWorkDialogExitClickListener implements android.view.View.OnClickListener {
    private final T target;

    NetWorkDialogExitClickListener(T i) {
      target = i;
    }

    @Override
    public void onClick(
      android.view.View p0
    ) {
      target.exitApp(p0);
    }
  }
}
