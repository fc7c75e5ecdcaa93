/*
 * Binds the upload test screen's four views by id and wires click listeners onto the two upload
 * views. It is meant to be used through ButterKnife.inject from the activity. Each lookup is a
 * required one, so a layout without one of these ids fails at injection time. The quoted text
 * passed with each lookup names the field or method the binding serves, for that failure's
 * message. reset only nulls the four fields and leaves the click listeners on the views.
 */
package zenvenia.ketie.app.client.android;

import android.view.View;

import butterknife.ButterKnife;

public class UploadTestActivity$$ViewInjector<T extends UploadTestActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.upload_raw, "field 'mUploadRaw' and method 'uploadRaw'");
    target.mUploadRaw = finder.castView(view, R.id.upload_raw, "field 'mUploadRaw'");
    // The listener gets both this injector and the target activity. The view is the same one whose
    // cast result was just stored in mUploadRaw.
    view.setOnClickListener(new RawUploadClickListener(this, target));
    view = finder.findRequiredView(source, R.id.upload_disk, "field 'mUploadDisk' and method 'uploadDisk'");
    target.mUploadDisk = finder.castView(view, R.id.upload_disk, "field 'mUploadDisk'");
    view.setOnClickListener(new DiskUploadClickListener(this, target));
    view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.imageView, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.show, "field 'mShow'");
    target.mShow = finder.castView(view, R.id.show, "field 'mShow'");
  }

  /**
   * Clears only the four view fields. Views removed from the activity are then no longer reachable
   * through these fields.
   */
  @Override public void reset(T target) {
    target.mUploadRaw = null;
    target.mUploadDisk = null;
    target.mImageView = null;
    target.mShow = null;
  }
}
