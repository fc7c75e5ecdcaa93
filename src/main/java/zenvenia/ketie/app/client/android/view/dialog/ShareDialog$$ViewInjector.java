/*
 * Connects ShareDialog's layout to its fields and click handlers through ButterKnife. inject()
 * finds each required view in the source and casts it into the matching dialog field. For the
 * views that act on a tap, it also attaches a small listener that forwards the click to a dialog
 * method. reset() sets every field back to null. Each listener keeps the dialog it was built with
 * and passes the clicked view on unchanged, so the dialog can tell which button fired. Both the
 * weixin and the fridens buttons lead to ShareToWeiXin.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import zenvenia.ketie.app.client.android.R;

public class ShareDialog$$ViewInjector<T extends ShareDialog> implements ButterKnife.Injector<T> {
  /**
   * Each step reuses the local view: find it by id, cast it into the field, then attach the
   * listener to that same view. A missing id throws from findRequiredView, so the layout must
   * contain all nine ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.SaveLocal, "field 'mSaveLocal' and method 'saveLocal'");
    target.mSaveLocal = finder.castView(view, R.id.SaveLocal, "field 'mSaveLocal'");
    view.setOnClickListener(
      new zenvenia.ketie.app.client.android.view.dialog.ShareDialog$$ViewInjector.ShareDialogSaveClickListener(target)
    );
    view = finder.findRequiredView(source, R.id.report, "field 'mReport' and method 'report'");
    target.mReport = finder.castView(view, R.id.report, "field 'mReport'");
    view.setOnClickListener(
      new zenvenia.ketie.app.client.android.view.dialog.ShareDialog$$ViewInjector.ShareDialogReportClickListener(target)
    );
    view = finder.findRequiredView(source, R.id.deleteWoks, "field 'mDeleteWoks' and method 'delete'");
    target.mDeleteWoks = finder.castView(view, R.id.deleteWoks, "field 'mDeleteWoks'");
    view.setOnClickListener(
      new zenvenia.ketie.app.client.android.view.dialog.ShareDialog$$ViewInjector.ShareDialogDeleteClickListener(target)
    );
    // The content grid and the publish image only fill fields and get no click listener.
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.publishWorks, "field 'mPublishWorks'");
    target.mPublishWorks = finder.castView(view, R.id.publishWorks, "field 'mPublishWorks'");
    view = finder.findRequiredView(source, R.id.weixin, "field 'mWeixin' and method 'ShareToWeiXin'");
    target.mWeixin = finder.castView(view, R.id.weixin, "field 'mWeixin'");
    view.setOnClickListener(
      new zenvenia.ketie.app.client.android.view.dialog.ShareDialog$$ViewInjector.ShareDialogWeiXinClickListener(target)
    );
    view = finder.findRequiredView(source, R.id.qqRoom, "field 'mQqRoom' and method 'qzone'");
    target.mQqRoom = finder.castView(view, R.id.qqRoom, "field 'mQqRoom'");
    view.setOnClickListener(
      new zenvenia.ketie.app.client.android.view.dialog.ShareDialog$$ViewInjector.ShareDialogQzoneClickListener(target)
    );
    // Shares its handler with the weixin button, and ShareToWeiXin picks the share mode from the
    // id of the view passed through.
    view = finder.findRequiredView(source, R.id.fridens, "field 'mFridens' and method 'ShareToWeiXin'");
    target.mFridens = finder.castView(view, R.id.fridens, "field 'mFridens'");
    view.setOnClickListener(
      new zenvenia.ketie.app.client.android.view.dialog.ShareDialog$$ViewInjector.ShareDialogWeiXinFriendsClickListener(target)
    );
    view = finder.findRequiredView(source, R.id.sina, "field 'mSina' and method 'ShareToWeiBo'");
    target.mSina = finder.castView(view, R.id.sina, "field 'mSina'");
    view.setOnClickListener(
      new zenvenia.ketie.app.client.android.view.dialog.ShareDialog$$ViewInjector.ShareWeiBoClickListener(target)
    );
  }

  /**
   * Clears all nine fields so the dialog keeps no views after onDestroyView. The listeners stay
   * attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mSaveLocal = null;
    target.mReport = null;
    target.mDeleteWoks = null;
    target.mContent = null;
    target.mPublishWorks = null;
    target.mWeixin = null;
    target.mQqRoom = null;
    target.mFridens = null;
    target.mSina = null;
  }

  /**
   * Forwards a tap to saveLocal, which refuses to save until imageReady is true.
   */
  private class ShareDialogSaveClickListener implements android.view.View.OnClickListener {
    private T target;

    ShareDialogSaveClickListener(T i) {
      target = i;
    }

    @Override
    public void onClick(
      android.view.View p0
    ) {
      target.saveLocal(p0);
    }
  }

  /**
   * Forwards a tap to report, which sends the report request with the dialog as its callback.
   */
  private class ShareDialogReportClickListener implements android.view.View.OnClickListener {
    private T target;

    ShareDialogReportClickListener(T i) {
      target = i;
    }

    @Override
    public void onClick(
      android.view.View p0
    ) {
      target.report(p0);
    }
  }

  /**
   * Forwards a tap to delete, which sends the delete request for itemId.
   */
  private class ShareDialogDeleteClickListener implements android.view.View.OnClickListener {
    private T target;

    ShareDialogDeleteClickListener(T i) {
      target = i;
    }

    @Override
    public void onClick(
      android.view.View p0
    ) {
      target.delete(p0);
    }
  }

  /**
   * Forwards taps on the weixin button; because the id is weixin, ShareToWeiXin uses share mode 0.
   */
  private class ShareDialogWeiXinClickListener implements android.view.View.OnClickListener {
    private T target;

    ShareDialogWeiXinClickListener(T i) {
      target = i;
    }

    @Override
    public void onClick(
      android.view.View p0
    ) {
      target.ShareToWeiXin(p0);
    }
  }

  /**
   * Forwards a tap to qzone, which shares at once without checking imageReady and then dismisses.
   */
  private class ShareDialogQzoneClickListener implements android.view.View.OnClickListener {
    private T target;

    ShareDialogQzoneClickListener(T i) {
      target = i;
    }

    @Override
    public void onClick(
      android.view.View p0
    ) {
      target.qzone(p0);
    }
  }

  /**
   * Forwards taps on the fridens button; because its id is not weixin, ShareToWeiXin uses share
   * mode 1.
   */
  private class ShareDialogWeiXinFriendsClickListener implements android.view.View.OnClickListener {
    private T target;

    ShareDialogWeiXinFriendsClickListener(T i) {
      target = i;
    }

    @Override
    public void onClick(
      android.view.View p0
    ) {
      target.ShareToWeiXin(p0);
    }
  }

  /**
   * Forwards a tap to ShareToWeiBo, which shares and then dismisses the panel.
   */
  private class ShareWeiBoClickListener implements android.view.View.OnClickListener {
    private T target;

    ShareWeiBoClickListener(T i) {
      target = i;
    }

    @Override
    public void onClick(
      android.view.View p0
    ) {
      target.ShareToWeiBo(p0);
    }
  }
}
