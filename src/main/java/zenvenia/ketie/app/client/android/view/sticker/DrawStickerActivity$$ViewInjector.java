/*
 * Binds the sticker-drawing screen's views to the activity's fields and hooks up its click
 * handlers. inject looks up each view by id under source, casts it to the field's type and stores
 * it on target, and nine of those views also get a click listener built from this injector and the
 * target. reset clears the same twelve fields so the activity stops holding its views. Every
 * lookup is required, so inject only works once the layout holding all these ids is in place.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.widget.IrregularImageView;

public class DrawStickerActivity$$ViewInjector<T extends DrawStickerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found under source, using the quoted text to name
    // the field and method in the message; castView does the same when the view is not of the
    // field's type.
    view = finder.findRequiredView(source, R.id.btn_goBack, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = finder.castView(view, R.id.btn_goBack, "field 'mBtnBack'");
    // The listener goes on the same view object the field now holds, since view is only replaced
    // by the next lookup.
    view.setOnClickListener(new BackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_done, "field 'mBtnDone' and method 'onClickDone'");
    target.mBtnDone = finder.castView(view, R.id.btn_done, "field 'mBtnDone'");
    view.setOnClickListener(new DoneClickListener(this, target));
    view = finder.findRequiredView(source, R.id.drawImage, "field 'mDrawImage'");
    target.mDrawImage = finder.castView(view, R.id.drawImage, "field 'mDrawImage'");
    // Each of the four template buttons gets its own listener class rather than one shared
    // instance.
    view = finder.findRequiredView(source, R.id.btn_template_three, "field 'mBtnTemplateThree' and method 'clickTemplate'");
    target.mBtnTemplateThree = finder.castView(view, R.id.btn_template_three, "field 'mBtnTemplateThree'");
    view.setOnClickListener(new TemplateClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_template_four, "field 'mBtnTemplateFour' and method 'clickTemplate'");
    target.mBtnTemplateFour = finder.castView(view, R.id.btn_template_four, "field 'mBtnTemplateFour'");
    view.setOnClickListener(new TemplateSecondClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_template_five, "field 'mBtnTemplateFive' and method 'clickTemplate'");
    target.mBtnTemplateFive = finder.castView(view, R.id.btn_template_five, "field 'mBtnTemplateFive'");
    view.setOnClickListener(new TemplateThirdClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_template_six, "field 'mBtnTemplateSix' and method 'clickTemplate'");
    target.mBtnTemplateSix = finder.castView(view, R.id.btn_template_six, "field 'mBtnTemplateSix'");
    view.setOnClickListener(new TemplateFourthClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_reset, "field 'mBtnReset' and method 'clickReset'");
    target.mBtnReset = finder.castView(view, R.id.btn_reset, "field 'mBtnReset'");
    view.setOnClickListener(new ResetClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_revoke, "field 'mBtnRevoke' and method 'clickRevoke'");
    target.mBtnRevoke = finder.castView(view, R.id.btn_revoke, "field 'mBtnRevoke'");
    view.setOnClickListener(new RevokeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_border_type, "field 'mBtnBorderType' and method 'clickBorderType'");
    target.mBtnBorderType = finder.castView(view, R.id.btn_border_type, "field 'mBtnBorderType'");
    view.setOnClickListener(new BorderTypeClickListener(this, target));
    // The title container and the label get no listener; they are only stored on the target.
    view = finder.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
    target.mTitleContainer = finder.castView(view, R.id.title_container, "field 'mTitleContainer'");
    view = finder.findRequiredView(source, R.id.lableName, "field 'lableName'");
    target.lableName = finder.castView(view, R.id.lableName, "field 'lableName'");
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.mBtnBack = null;
    target.mBtnDone = null;
    target.mDrawImage = null;
    target.mBtnTemplateThree = null;
    target.mBtnTemplateFour = null;
    target.mBtnTemplateFive = null;
    target.mBtnTemplateSix = null;
    target.mBtnReset = null;
    target.mBtnRevoke = null;
    target.mBtnBorderType = null;
    target.mTitleContainer = null;
    target.lableName = null;
  }
}
