/*
 * Lets the user cut a polygon-shaped sticker out of an image and send the result to the server.
 * The image comes from the starting intent's data URI and is shown in the IrregularImageView; the
 * template buttons place a preset outline, the border popup offers edge choices, and reset and
 * revoke are passed to the view. On done, the view's clipped bitmap is scaled to 360 pixels wide,
 * saved, and uploaded by one of two service calls, chosen by whether the intent carries a "tid"
 * extra.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.h.ImageSaver;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.service.StickerService;
import zenvenia.ketie.app.client.android.view.dialog.WaitDialogFragment;
import zenvenia.ketie.app.client.android.widget.IrregularImageView;

public class DrawStickerActivity extends AppCompatActivity {

  private static final String TAG_LOG = DrawStickerActivity.class.getName();

  @InjectView(R.id.btn_goBack) ImageView mBtnBack;
  @InjectView(R.id.btn_done) ImageView mBtnDone;
  @InjectView(R.id.drawImage) IrregularImageView mDrawImage;
  @InjectView(R.id.btn_template_three) ImageView mBtnTemplateThree;
  @InjectView(R.id.btn_template_four) ImageView mBtnTemplateFour;
  @InjectView(R.id.btn_template_five) ImageView mBtnTemplateFive;
  @InjectView(R.id.btn_template_six) ImageView mBtnTemplateSix;
  @InjectView(R.id.btn_reset) ImageView mBtnReset;
  @InjectView(R.id.btn_revoke) ImageView mBtnRevoke;
  @InjectView(R.id.btn_border_type) TextView mBtnBorderType;
  @InjectView(R.id.title_container) RelativeLayout mTitleContainer;
  /**
   * Built on the first tap of the border button and reused after that; null means it has not been
   * built yet.
   */
  PopupWindow window;
  @InjectView(R.id.lableName) TextView lableName;

  /**
   * Adds the "tid" extra on top of the upload intent; its presence alone makes onClickDone call
   * uploadSticker with this id instead of processPendant.
   */
  public static Intent newIntentBySave(Context context, Uri uri, long tid) {
    Intent intent = newIntentByUpload(context, uri);
    intent.putExtra("tid", tid);
    return intent;
  }

  public static Intent newIntentByUpload(Context context, Uri uri) {
    // The URI goes in as intent data, which onCreate reads back as a string to load the image.
    Intent intent = new Intent(context, DrawStickerActivity.class);
    intent.setData(uri);
    return intent;
  }

  private Bitmap image;
  /**
   * Holds the wait dialog opened by onClickDone; this class dismisses it only when clipping fails.
   */
  WaitDialogFragment dialog;

  private StickerService service;
  private WaitDialogFragment waitDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_draw_sticker);
    // inject has to follow setContentView, since it looks the views up in that layout, and has to
    // come before any injected field below is used.
    ButterKnife.inject(this);
    service = ServiceFactory.create(StickerService.class);
    mBtnBorderType.setText(getString(R.string.clip_sticker_type_lable, "白边"));
    mDrawImage.setBorderColor(Color.WHITE);
    // onClickDone refuses to clip while image is null, so a failed load ends in a toast there
    // instead of a clip.
    image = ServiceFactory.loadBitmap(this, getIntent().getDataString());
    mDrawImage.setImageBitmap(image);
  }

  @OnClick(R.id.btn_border_type) void clickBorderType(View view) {
    if (window == null) {
      LinearLayout linearLayout =
          (LinearLayout) getLayoutInflater().inflate(R.layout.pop_draw_sticker_border, null, false);
      // The popup is as wide as the border button, is focusable, and gets a background so that
      // touches outside it can close it.
      window = new PopupWindow(linearLayout, view.getMeasuredWidth(),
          ViewGroup.LayoutParams.WRAP_CONTENT, true);
      window.setBackgroundDrawable(new BitmapDrawable(getResources()));
      linearLayout.findViewById(R.id.btn_white).setOnClickListener(new WhiteBorderClickListener(this));
      linearLayout.findViewById(R.id.btn_black).setOnClickListener(new BlackBorderClickListener(this));
      linearLayout.findViewById(R.id.btn_aphl).setOnClickListener(new NoBorderClickListener(this));
    }
    // Each tap toggles the popup: tapping the button while it shows closes it.
    if (window.isShowing()) {
      window.dismiss();
    } else {
      // The popup sits below the status bar and the title: with a visible frame starting at 63 px
      // and a title height of 144 px, its y offset is 63 + 144 + 5 = 212.
      Rect rect = new Rect();
      getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
      window.showAtLocation(mTitleContainer, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, rect.top
          + (int) getResources().getDimension(R.dimen.title_height) + 5);
    }
  }

  @OnClick({
      R.id.btn_template_three, R.id.btn_template_four, R.id.btn_template_five, R.id.btn_template_six
  }) void clickTemplate(View view) {
    // Any other id matches no case and sets no template.
    switch (view.getId()) {
      case R.id.btn_template_three:
        setTemplate(3);
        break;
      case R.id.btn_template_four:
        setTemplate(4);
        break;
      case R.id.btn_template_five:
        setTemplate(5);
        break;
      case R.id.btn_template_six:
        setTemplate(6);
        break;
    }
  }

  // Builds a clip outline with the given number of corner points.
  void setTemplate(int num) {
    // Measured sizes are 0 before the first layout pass, and then every point collapses to (0, 0);
    // all the points below are derived from half_width.
    int width = mDrawImage.getMeasuredWidth();
    int height = mDrawImage.getMeasuredHeight();
    int half_width = width / 2;
    int half_height = height / 2;
    // For any count other than 3 to 6, the template is passed on with no points added.
    IrregularImageView.Template template = new IrregularImageView.Template(num);
    switch (num) {
      case 3:
        // The triangle is laid out from the width alone. With width 500, half_width is 250 and l
        // is 200. The apex y is then 200 and the base y is 350; the base half-width is
        // sin(60 degrees) * l, about 173.
        int l = half_width - half_width / 5;
        template.add(new IrregularImageView.Point(half_width, half_width - (half_width - l)));
        template.add(new IrregularImageView.Point(
            (int) (half_width + Math.sin(Math.toRadians(60)) * l), l / 2 + half_width));
        template.add(new IrregularImageView.Point(
            (int) (half_width - Math.sin(Math.toRadians(60)) * l), l / 2 + half_width));
        break;
      case 4:
        // Like the triangle, the corners lie l from the centre, the first one at the top: a square
        // standing on a corner.
        l = half_width - half_width / 5;
        // With width 500 and l of 200, the corners are (250, 50), (450, 250), (250, 450) and (50,
        // 250).
        template.add(new IrregularImageView.Point(half_width, half_width - l));
        template.add(new IrregularImageView.Point(half_width + l, half_width));
        template.add(new IrregularImageView.Point(half_width, half_width + l));
        template.add(new IrregularImageView.Point(half_width - l, half_width));
        break;
      case 5:
        // Corners l from the centre, 72 degrees apart, the first one at the top.
        l = half_width - half_width / 5;
        template.add(new IrregularImageView.Point(half_width, half_width - l));
        // With width 500 and l of 200, the int casts truncate the points to (250, 50), (440, 188),
        // (367, 411), (132, 411) and (59, 188).
        template.add(new IrregularImageView.Point((int) (half_width + Math.sin(Math.toRadians(72)) * l),
            (int) (half_width - Math.cos(Math.toRadians(72)) * l)));
        template.add(new IrregularImageView.Point((int) (half_width + Math.sin(Math.toRadians(144)) * l),
            (int) (half_width - Math.cos(Math.toRadians(144)) * l)));
        template.add(new IrregularImageView.Point((int) (half_width - Math.sin(Math.toRadians(144)) * l),
            (int) (half_width - Math.cos(Math.toRadians(144)) * l)));
        template.add(new IrregularImageView.Point((int) (half_width - Math.sin(Math.toRadians(72)) * l),
            (int) (half_width - Math.cos(Math.toRadians(72)) * l)));
        break;
      case 6:
        // Corners l from the centre, 60 degrees apart, the first one at the top; the sides stand
        // sin(60 degrees) * l from the middle, as the triangle's base ends do.
        l = half_width - half_width / 5;
        // With width 500 the six points are (250, 50), (423, 150), (423, 350), (250, 450), (76,
        // 350) and (76, 150), the casts truncating 173.2 to 173.
        template.add(new IrregularImageView.Point(half_width, half_width - l));
        template.add(new IrregularImageView.Point(
            (int) (half_width + Math.sin(Math.toRadians(60)) * l), half_width - l / 2));
        template.add(new IrregularImageView.Point(
            (int) (half_width + Math.sin(Math.toRadians(60)) * l), half_width + l / 2));
        template.add(new IrregularImageView.Point(half_width, half_width + l));
        template.add(new IrregularImageView.Point(
            (int) (half_width - Math.sin(Math.toRadians(60)) * l), half_width + l / 2));
        template.add(new IrregularImageView.Point(
            (int) (half_width - Math.sin(Math.toRadians(60)) * l), half_width - l / 2));
        break;
    }
    mDrawImage.setTemplate(template);
  }

  @OnClick(R.id.btn_done) void onClickDone(View view) {
    if (image == null) {
      Toast.makeText(this, "原图没有正常读取，不能进行裁切", Toast.LENGTH_SHORT).show();
      return;
    }
    // The wait dialog opens before clipping, so the failure branch below has to dismiss it, while
    // the success branch leaves it open.
    dialog = WaitDialogFragment.show(this);
    // clip() gives null while the shape is still open or encloses nothing.
    final Bitmap clipped = mDrawImage.clip();
    // The clip is scaled to a fixed width of 360 px, keeping its aspect ratio through integer
    // division: a 720 by 540 clip becomes 360 by 270.
    final Bitmap bitmap =
        clipped == null ? null : Bitmap.createScaledBitmap(clipped, 360, clipped.getHeight() * 360 / clipped.getWidth(), false);
    if (bitmap == null) {
      Toast.makeText(this, "不能裁切", Toast.LENGTH_SHORT).show();
      dialog.dismiss();
    } else {
      // The done button is disabled before saving and uploading, and nothing in this class enables
      // it again.
      view.setEnabled(false);
      // The scaled bitmap is saved first, and its URI goes to the callback that is handed to the
      // upload.
      Uri uri = ImageSaver.saveBitmap(this, bitmap);
      UploadStickerCallback callback = new UploadStickerCallback(this, uri);
      if (getIntent().hasExtra("tid")) {
        // The default of 0 is never used, because hasExtra has just confirmed that the key is
        // present.
        service.uploadSticker(getIntent().getLongExtra("tid", 0), new BitmapBody(bitmap), callback);
      } else {
        // Without a tid, the bitmap goes to processPendant under the session's current user id.
        service.processPendant(AppSession.getInstance(this).userId, new BitmapBody(bitmap), callback);
      }
    }
  }

  @OnClick(R.id.btn_goBack) void clickBack(View view) {
    finish();
  }

  @OnClick(R.id.btn_reset) void clickReset(View view) {
    mDrawImage.reset();
  }

  @OnClick(R.id.btn_revoke) void clickRevoke(View view) {
    mDrawImage.revoke();
  }

  @Override protected void onResume() {
    super.onResume();
    // 友盟统计
    com.umeng.analytics.MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    // 友盟统计
    com.umeng.analytics.MobclickAgent.onPause(this);
  }
}
