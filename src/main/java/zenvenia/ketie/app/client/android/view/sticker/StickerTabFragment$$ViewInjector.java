/*
 * Binds StickerTabFragment's tab layout, view pager and topic button. Each is looked up as a
 * required view and cast to its field type. A TopicAddClickListener is attached so that a
 * topic-button click calls clickTopicAdd. reset nulls all three fields; the fragment calls it in
 * onDestroyView, and PageSelectRunnable checks mViewPager for null before using it.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import zenvenia.ketie.app.client.android.R;

public class StickerTabFragment$$ViewInjector<T extends zenvenia.ketie.app.client.android.view.sticker.StickerTabFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav, "field 'mNav'");
    target.mNav = (TabLayout) finder.castView(view, R.id.nav, "field 'mNav'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.btn_topic, "field 'mBtnTopic' and method 'clickTopicAdd'");
    target.mBtnTopic = (ImageView) finder.castView(view, R.id.btn_topic, "field 'mBtnTopic'");
    view.setOnClickListener(new TopicAddClickListener(this, target));
  }

  @Override public void reset(T target) {
    target.mNav = null;
    target.mViewPager = null;
    target.mBtnTopic = null;
  }
}
