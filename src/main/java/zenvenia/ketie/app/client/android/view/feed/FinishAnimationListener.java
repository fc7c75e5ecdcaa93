/*
 * When the watched animation ends, it closes FeedLauncherActivity, plays a static-in,
 * push-bottom-out transition and sets canBack back to true.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.animation.Animation;

import zenvenia.ketie.app.client.android.R;

class FinishAnimationListener implements Animation.AnimationListener {
  final FeedLauncherActivity activity;

  FinishAnimationListener(FeedLauncherActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    activity.finish();
    // Called right after finish so that this custom exit animation replaces the default one.
    activity.overridePendingTransition(R.anim.push_static, R.anim.push_bottom_out);
    activity.canBack = true;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
