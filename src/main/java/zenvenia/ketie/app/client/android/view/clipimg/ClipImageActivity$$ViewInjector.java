/*
 * Binds ClipImageActivity's views. inject looks up the back, cancel and ok buttons and the clip
 * layout in the given source, stores them in the activity's fields, and wires each button to its
 * own debounced listener. reset nulls those same four fields again.
 */
package zenvenia.ketie.app.client.android.view.clipimg;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.widget.ClipImageLayout;

public class ClipImageActivity$$ViewInjector<T extends ClipImageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view variable is reused for each button: it is found, cast into its field, then given
    // its listener before the next lookup.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onBackClick'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view.setOnClickListener(
      new BackClickListener(this, target));
    target.mClipLayout = finder.castView(finder.findRequiredView(source, R.id.clipLayout, "field 'mClipLayout'"), R.id.clipLayout, "field 'mClipLayout'");
    view = finder.findRequiredView(source, R.id.btn_cancle, "field 'mBtnCancle' and method 'onBackClick'");
    target.mBtnCancle = finder.castView(view, R.id.btn_cancle, "field 'mBtnCancle'");
    view.setOnClickListener(
      new CancelClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'clip'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
    view.setOnClickListener(
      new ClipClickListener(this, target));
  }

  /**
   * Nulling the fields drops the activity's references to its views after the views are released.
   */
  @Override public void reset(T target) {
    target.mBtnBack = null;
    target.mClipLayout = null;
    target.mBtnCancle = null;
    target.mBtnOk = null;
  }
}
