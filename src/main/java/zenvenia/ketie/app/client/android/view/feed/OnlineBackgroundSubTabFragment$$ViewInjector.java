/*
 * Binds the three views that OnlineBackgroundSubTabFragment reads and wires its topic button.
 * inject must run once the fragment's layout exists, and reset runs when that layout is dropped.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;

import butterknife.ButterKnife;

import zenvenia.ketie.app.client.android.R;

public class OnlineBackgroundSubTabFragment$$ViewInjector<T extends zenvenia.ketie.app.client.android.view.feed.OnlineBackgroundSubTabFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so a layout
    // without any one of these ids breaks injection.
    view = finder.findRequiredView(source, R.id.nav, "field 'mNav'");
    target.mNav = finder.castView(view, R.id.nav, "field 'mNav'");
    view = finder.findRequiredView(source, R.id.btn_topic, "field 'mBtnTopic' and method 'clickTopicAdd'");
    target.mBtnTopic = finder.castView(view, R.id.btn_topic, "field 'mBtnTopic'");
    view.setOnClickListener(
      new ClickTopicAddListener(this, target));
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mNav = null;
    target.mBtnTopic = null;
    target.mViewPager = null;
  }
}
