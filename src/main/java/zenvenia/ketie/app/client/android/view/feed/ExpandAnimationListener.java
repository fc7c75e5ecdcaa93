/*
 * Counterpart of the collapse chain. When the watched animation starts, it gives the passed
 * listener to centerAnimation. When it ends, it makes the camera, gallery and online buttons and
 * the label visible and runs centerAnimation on each.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;
import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener {
  final FeedLauncherActivity          activity;
  final Animation.AnimationListener listener;

  ExpandAnimationListener(FeedLauncherActivity activity, Animation.AnimationListener listener) {
    this.activity = activity;
    this.listener = listener;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    // Attached before centerAnimation is started in onAnimationEnd, so the passed listener
    // receives that animation's callbacks.
    activity.centerAnimation.setAnimationListener(listener);
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Each view is made visible before its animation starts, and all four views share the one
    // centerAnimation instance.
    activity.mBtnCamera.setVisibility(View.VISIBLE);
    activity.mBtnCamera.startAnimation(activity.centerAnimation);

    activity.mBtnGallery.setVisibility(View.VISIBLE);
    activity.mBtnGallery.startAnimation(activity.centerAnimation);

    activity.mBtnOnLine.setVisibility(View.VISIBLE);
    activity.mBtnOnLine.startAnimation(activity.centerAnimation);

    activity.mLable.setVisibility(View.VISIBLE);
    activity.mLable.startAnimation(activity.centerAnimation);

  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
