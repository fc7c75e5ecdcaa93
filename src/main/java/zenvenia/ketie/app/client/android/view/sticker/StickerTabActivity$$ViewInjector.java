/*
 * Binds StickerTabActivity's back and clip image views by id. inject looks up each required view,
 * throwing with the field name in the message when it is absent, then casts it into the target's
 * field. reset sets both fields back to null.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import zenvenia.ketie.app.client.android.R;

public class StickerTabActivity$$ViewInjector<T extends zenvenia.ketie.app.client.android.view.sticker.StickerTabActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.btn_clip, "field 'mBtnClip'");
    target.mBtnClip = finder.castView(view, R.id.btn_clip, "field 'mBtnClip'");
  }

  @Override public void reset(T target) {
    target.mBtnBack = null;
    target.mBtnClip = null;
  }
}
