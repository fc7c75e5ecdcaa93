/*
 * Chains a collapse sequence for FeedLauncherActivity. When the watched animation starts, it gives
 * the passed listener to topLeftAnimation. When it ends, it hides the camera, gallery and online
 * buttons and the label, then runs the top-left, top-right and bottom animations.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;
import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener {
  final FeedLauncherActivity          activity;
  final Animation.AnimationListener listener;

  CollapseAnimationListener(FeedLauncherActivity activity, Animation.AnimationListener listener) {
    this.activity = activity;
    this.listener = listener;
  }
  @Override
  public void onAnimationStart(Animation animation) {
    // Set here, before topLeftAnimation is started in onAnimationEnd, so the passed listener
    // receives that animation's callbacks.
    activity.topLeftAnimation.setAnimationListener(listener);
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    activity.mBtnCamera.setVisibility(View.INVISIBLE);
    activity.mBtnGallery.setVisibility(View.INVISIBLE);
    activity.mBtnOnLine.setVisibility(View.INVISIBLE);
    activity.mLable.setVisibility(View.INVISIBLE);

    activity.mTopLeft.startAnimation(activity.topLeftAnimation);
    activity.mTopRight.startAnimation(activity.topRightAnimation);
    activity.mBottom.startAnimation(activity.bottomAnimation);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
