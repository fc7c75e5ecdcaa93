/*
 * Binds nine views of the publish screen to PublishFeedActivity's fields and sets click listeners
 * on its done, save, clear, back and four share buttons. Each listener is built from this injector
 * and the activity. reset clears only the fields.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;

import butterknife.ButterKnife;

import zenvenia.ketie.app.client.android.R;

public class PublishFeedActivity$$ViewInjector<T extends zenvenia.ketie.app.client.android.view.feed.PublishFeedActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_private, "field 'mCheckPrivate'");
    target.mCheckPrivate = finder.castView(view, R.id.check_private, "field 'mCheckPrivate'");
    // The swipeLayout view fills swipeRefresh; the text 'swi' only shows up in the error message
    // when the view is missing.
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swi'");
    target.swipeRefresh = finder.castView(view, R.id.swipeLayout, "field 'swi'");
    view = finder.findRequiredView(source, R.id.btn_done, "field 'mBtnDone' and method 'done'");
    target.mBtnDone = finder.castView(view, R.id.btn_done, "field 'mBtnDone'");
    view.setOnClickListener(
      new PublishDoneClickListener(this, target));
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.btn_saveto_local, "field 'mBtnSavetoLocal' and method 'onSave'");
    target.mBtnSavetoLocal = finder.castView(view, R.id.btn_saveto_local, "field 'mBtnSavetoLocal'");
    view.setOnClickListener(
      new SaveClickListener(this, target));
    view = finder.findRequiredView(source, R.id.topic_keyword, "field 'mTopicKeyword'");
    target.mTopicKeyword = finder.castView(view, R.id.topic_keyword, "field 'mTopicKeyword'");
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'clearKeyworkd'");
    target.mBtnClear = finder.castView(view, R.id.btn_clear, "field 'mBtnClear'");
    view.setOnClickListener(
      new ClearKeywordClickListener(this, target));
    // btn_search is bound as a field but gets no listener here.
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch'");
    target.mBtnSearch = finder.castView(view, R.id.btn_search, "field 'mBtnSearch'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    // The back and share buttons get listeners only and have no field, so reset has nothing of
    // theirs to clear.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    view.setOnClickListener(
      new BackClickListener(this, target));
    // Each of the four share buttons gets its own listener class, though the description names
    // 'share' for all of them; that method tells the buttons apart by view id.
    view = finder.findRequiredView(source, R.id.btn_share_friend, "method 'share'");
    view.setOnClickListener(
      new ShareFriendClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_share_circle, "method 'share'");
    view.setOnClickListener(
      new ShareCircleClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_share_weibo, "method 'share'");
    view.setOnClickListener(
      new ShareWeiboClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_share_qq, "method 'share'");
    view.setOnClickListener(
      new ShareQqClickListener(this, target));
  }

  /**
   * After reset the activity's view fields are null, while the listeners set in inject stay on
   * their views.
   */
  @Override public void reset(T target) {
    target.mCheckPrivate = null;
    target.swipeRefresh = null;
    target.mBtnDone = null;
    target.mImage = null;
    target.mBtnSavetoLocal = null;
    target.mTopicKeyword = null;
    target.mBtnClear = null;
    target.mBtnSearch = null;
    target.mRecyclerView = null;
  }
}
