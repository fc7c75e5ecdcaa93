/*
 * Lets the user type a short text, pick one of nine speech-bubble images, and get back a PNG
 * sticker of that text drawn on the bubble. onCreate binds the views and installs this activity as
 * the listener for the two buttons, the bubble group and the confirm dialog, and each selection
 * change redraws the bubble buttons' backgrounds. Tapping done with an empty field opens a dialog
 * whose negative button leaves without a result. Otherwise callResult renders the sticker, writes
 * it to external storage and finishes with RESULT_OK and the file's Uri.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.view.dialog.ConfirmDialog;

/**
 * One instance handles the clicks, the group changes and both dialog buttons, so onClick,
 * onCheckedChanged, onPositiveClick and onNegativeClick all run here.
 */
public class CreateTextStickerActivity extends Activity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener , ConfirmDialog.NegativeButtonListener, ConfirmDialog.PositiveButtonListener
{
    private static final String TAG_LOG = CreateTextStickerActivity.class.getName();

    @InjectView(R.id.type_bubble)
    RadioGroup typeBubble;

    @InjectView(R.id.title)
    TextView mTitle;

    @InjectView(R.id.btn_finish)
    ImageButton mBtnDone;

    @InjectView(R.id.title_container)
    RelativeLayout mTitleContainer;

    @InjectView(R.id.type_bubble_1)
    RadioButton mTypeBubble1;

    @InjectView(R.id.type_bubble_2)
    RadioButton mTypeBubble2;

    @InjectView(R.id.type_bubble_3)
    RadioButton mTypeBubble3;

    @InjectView(R.id.type_bubble_4)
    RadioButton mTypeBubble4;

    @InjectView(R.id.type_bubble_5)
    RadioButton mTypeBubble5;

    @InjectView(R.id.type_bubble_6)
    RadioButton mTypeBubble6;

    @InjectView(R.id.type_bubble_7)
    RadioButton mTypeBubble7;

    @InjectView(R.id.type_bubble_8)
    RadioButton mTypeBubble8;

    @InjectView(R.id.type_bubble_9)
    RadioButton mTypeBubble9;

    @InjectView(R.id.edit_text)
    EditText mEditText;

    @InjectView(R.id.btn_goBack)
    ImageButton btnGoback;

    /**
     * Target size in pixels of the saved sticker: callResult scales its small working bitmap by
     * width/mWidth and height/mHeight to reach it.
     */
    float width = 300f;
    float height = 300f;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_text_sticker);
        // Must follow setContentView, since the injector looks the views up in that content; the
        // listener calls below need the fields it fills.
        ButterKnife.inject(this);

        mBtnDone.setOnClickListener(this);
        btnGoback.setOnClickListener(this);
        typeBubble.setOnCheckedChangeListener(this);
        // Sets the starting background of all nine bubble buttons, because onCheckedChanged fires
        // only on later changes.
        reSetBackground();
    }

    @Override
    public void onClick(View v)
    {
        if (v == mBtnDone) {
            // TextUtils.isEmpty checks only for zero length, so a field holding just spaces counts
            // as text and is rendered.
            if(TextUtils.isEmpty(mEditText.getText())) {
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance("返回", "没有输入任何文字，确定要返回?");
                confirmDialog.setNegativeListener(this);
                confirmDialog.setCallback(this);
                // Back or an outside tap cannot close the dialog, so the user must pick one of its
                // two buttons.
                confirmDialog.setCancelable(false);
                confirmDialog.show(getFragmentManager(), "dialog");
            } else {
                // 生成文字贴纸图片并作为结果返回
                callResult();
                Logger.debug(TAG_LOG,"finish text");
            }
        } else if (v == btnGoback) {
            // No setResult call has been made on this path, so the caller receives
            // RESULT_CANCELED.
            finish();
        }
    }

    /**
     * 计算指定的字符串的宽度，与字符大小、font有关。<br>
     * @param p Paint
     * @param str 字符串
     * @return 宽度(px)
     */
    public static float getFontlength(Paint p, String str) {
        return p.measureText(str);
    }

    /**
     * 计算字体的高度，与字符大小、font有关。<br>
     * @param p Paint
     * @return 高度(px)
     */
    public static float getFontHeight(Paint p)
    {
        Paint.FontMetrics fm = p.getFontMetrics();
        // Ascent is negative and descent positive, so ascent -28 with descent 7 gives a height of
        // 35.
        return fm.descent - fm.ascent;
    }
    /**
     * 计算字体的行间距。<br>
     * @param p Paint
     * @return 行间距(px)
     */
    public static float getFontLeading(Paint p)
    {
        Paint.FontMetrics fm = p.getFontMetrics();
        // With leading 0 and ascent -28 this returns 28.
        return fm.leading - fm.ascent;
    }

    private void callResult()
    {
        Intent data = new Intent();

        // bubbleSelected holds the drawable to draw and bubbleIndex the 1-based choice for
        // calculOffset; an unchecked group reports -1, which takes the default branch and leaves
        // both at -1.
        int bubbleSelected = -1;
        int bubbleIndex;
        int bubId = typeBubble.getCheckedRadioButtonId();
        switch (bubId)
        {
            case R.id.type_bubble_1:
                bubbleSelected = R.drawable.ic_bubble1_normal;
                bubbleIndex = 1;
                break;
            case R.id.type_bubble_2:
                bubbleSelected = R.drawable.ic_bubble2_normal;
                bubbleIndex = 2;
                break;
            case R.id.type_bubble_3:
                bubbleSelected = R.drawable.ic_bubble3_normal;
                bubbleIndex = 3;
                break;
            case R.id.type_bubble_4:
                bubbleSelected = R.drawable.ic_bubble4_normal;
                bubbleIndex = 4;
                break;
            case R.id.type_bubble_5:
                bubbleSelected = R.drawable.ic_bubble5_normal;
                bubbleIndex = 5;
                break;
            case R.id.type_bubble_6:
                bubbleSelected = R.drawable.ic_bubble6_normal;
                bubbleIndex = 6;
                break;
            case R.id.type_bubble_7:
                bubbleSelected = R.drawable.ic_bubble7_normal;
                bubbleIndex = 7;
                break;
            case R.id.type_bubble_8:
                bubbleSelected = R.drawable.ic_bubble8_normal;
                bubbleIndex = 8;
                break;
            case R.id.type_bubble_9:
                bubbleSelected = R.drawable.ic_bubble9_normal;
                bubbleIndex = 9;
                break;
            default:
                bubbleIndex = -1;
                break;
        }

        String strText = mEditText.getText().toString();
        // With nothing checked, the first bubble image is drawn, but bubbleIndex stays -1, so
        // calculOffset leaves the offset unscaled.
        if (bubbleSelected == -1) bubbleSelected = R.drawable.ic_bubble1_normal;
        Drawable buble = getResources().getDrawable(bubbleSelected);
        // The cast requires each bubble resource to be a bitmap drawable; any other drawable type
        // throws ClassCastException here.
        Bitmap bm_buble = ((BitmapDrawable)buble).getBitmap();

        // Integer division: a 400x300 bubble gives a 100x75 working bitmap, the size at which the
        // text is laid out before the final enlargement.
        int mWidth = bm_buble.getWidth()/4;
        int mHeight = bm_buble.getHeight()/4;
        Bitmap bitImg = Bitmap.createScaledBitmap(bm_buble, mWidth, mHeight, false);

        // 设置相应参数
        TextPaint txtPaint = new TextPaint();
        txtPaint.setARGB(255, 0, 0, 0);
        txtPaint.setTextSize(10);
        txtPaint.setAntiAlias(true);

        // 每5个字符换一行
        int length = strText.length();
        // A 12-character text gives fullLines=2, rest=2 and becomes "abcde\r\nfghij\r\nkl". A length
        // that is a multiple of 5 ends with a line break.
        int fullLines = length / 5;
        int rest = length % 5;

        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < fullLines; i++){
            sb.append(strText.substring(i * 5, (i + 1) * 5));
            sb.append("\r\n");
        }
        // Since fullLines*5 + rest equals the length, this appends everything after the last full
        // line.
        sb.append(strText.substring(fullLines*5, fullLines*5 + rest));

        // The size depends on the character count: up to 5 characters get 30, 6 to 10 get 25, 11
        // to 15 get 20, and 16 or more get 5.
        if(strText.length()>20)
            txtPaint.setTextSize(5);
        else if(strText.length()>15)
            txtPaint.setTextSize(5);
        else if(strText.length()>10)
            txtPaint.setTextSize(20);
        else if(strText.length()>5)
            txtPaint.setTextSize(25);
        else
            txtPaint.setTextSize(30);

        txtPaint.setColor(Color.BLACK);
        txtPaint.setTypeface(Typeface.DEFAULT);
        txtPaint.setAntiAlias(true);
        txtPaint.setFilterBitmap(true);

        // 将TEXT转换为 bitmap
        // Config - ARGB_8888表示32位ARGB位图
        Bitmap textBitmap_buble = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        // 创建位图对应的Canvas - Canvas可以通过上面创建的Bitmap来实例化
        Canvas canvas = new Canvas(textBitmap_buble);
        // The scaled bubble fills the new bitmap from its top-left corner, and the text is then
        // drawn over it.
        canvas.drawBitmap(bitImg, 0, 0, null);

        // 注意：因为Canvas可以通过Bitmap来实例化。那么在Canvas中画图，相当于在Bitmap中画图
        float fSize = getFontlength(txtPaint, sb.toString());
        float fLeading = getFontLeading(txtPaint);
        float fHeghit = getFontHeight(txtPaint);
        float x = ( mWidth - fSize) / 2;
        // y is the gap that would center one line vertically: with mHeight 75 and a font height of
        // 35 it is 20.
        float y = ( mHeight - fHeghit)/2;

        // Any chosen bubble scales y by 0.8, giving 16 in that example; the text is then shifted
        // down by this amount.
        float offset = calculOffset(y, bubbleIndex);

        // The layout wraps any line wider than mWidth and centers each line horizontally, with no
        // extra line spacing.
        StaticLayout layout = new StaticLayout(sb.toString(), txtPaint, mWidth
                , Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);

        // save and restore keep the downward shift from applying to anything drawn on this canvas
        // afterwards.
        canvas.save();
        // 按偏移量向下平移后绘制文字
        canvas.translate(0, offset);
        layout.draw(canvas);
        canvas.restore();

        Matrix matrix = new Matrix();
        // For a 100x75 working bitmap and the 300x300 fields this scales by 3 and 4, so the output
        // is 300x300 whatever the bubble's aspect ratio.
        matrix.postScale(width/mWidth,height/mHeight); //长和宽放大缩小的比例
        Bitmap textBitmap = Bitmap.createBitmap(textBitmap_buble, 0, 0, mWidth,mHeight, matrix, true);

        // Every call writes the same fixed file name at the root of external storage; the caller
        // reaches it through the Uri set below.
        File file = new File(Environment.getExternalStorageDirectory(), "test.png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            textBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Nothing was written: say so and stay, so that done can be tapped again.
            Toast.makeText(this, R.string.save_pic_faild, Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // The finally block also runs on the early return, so both intermediate bitmaps are
            // recycled and the stream closed on either path.
            textBitmap_buble.recycle();
            bitImg.recycle();
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // Reached only after the file opened; the caller reads the sticker location from
        // data.getData().
        data.setData(Uri.fromFile(file));
        setResult(RESULT_OK, data);
        finish();
    }

    // 选中了气泡时，文字的纵向偏移缩小为0.8倍
    private float calculOffset(float y, int bubbleIndex) {
        // Indexes 1 to 9 are the chosen bubbles; -1 from an unchecked group matches no case, and y
        // is returned unchanged.
        switch (bubbleIndex) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                y = 0.8f * y;
                break;
        }
        return y;
    }

    /**
     * Copies what v currently draws into a new bitmap through its drawing cache: caching is forced
     * on and the cache background set to 0 for the capture, then the view's own settings are put
     * back. Returns null if no cache was built.
     */
    private Bitmap getViewBitmap(View v)
    {
        v.clearFocus();
        v.setPressed(false);

        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);

        // A cache built earlier with a nonzero background color is discarded so the rebuild uses
        // the cleared color.
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();

        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }

        // A copy is needed because destroyDrawingCache below releases the cache bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);

        return bitmap;

    }

    @Override
    public void onPositiveClick(DialogInterface dialog)
    {
        dialog.dismiss();
    }

    /**
     * This label goes on the dialog's positive button, which only dismisses and keeps the user
     * editing.
     */
    @Override
    public String positiveText()
    {
        return "否";
    }

    /**
     * This label goes on the negative button, whose click finishes the activity without a result.
     */
    @Override
    public String negativeText()
    {
        return "是";
    }

    @Override
    public void onNegativeClick(DialogInterface dialog)
    {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Redraws all nine backgrounds instead of just the two that changed, so checkedId is not
        // needed.
        reSetBackground();
    }

    private void reSetBackground()
    {
        // Each button shows its checked image when selected and its normal image otherwise; the
        // normal images are the ones callResult draws the sticker on.
        if (mTypeBubble1.isChecked()) {
            mTypeBubble1.setBackgroundResource(R.drawable.ic_bubble1_checked);
        } else {
            mTypeBubble1.setBackgroundResource(R.drawable.ic_bubble1_normal);
        }

        if (mTypeBubble2.isChecked()) {
            mTypeBubble2.setBackgroundResource(R.drawable.ic_bubble2_checked);
        } else {
            mTypeBubble2.setBackgroundResource(R.drawable.ic_bubble2_normal);
        }

        if (mTypeBubble3.isChecked()) {
            mTypeBubble3.setBackgroundResource(R.drawable.ic_bubble3_checked);
        } else {
            mTypeBubble3.setBackgroundResource(R.drawable.ic_bubble3_normal);
        }

        if (mTypeBubble4.isChecked()) {
            mTypeBubble4.setBackgroundResource(R.drawable.ic_bubble4_checked);
        } else {
            mTypeBubble4.setBackgroundResource(R.drawable.ic_bubble4_normal);
        }

        if (mTypeBubble5.isChecked()) {
            mTypeBubble5.setBackgroundResource(R.drawable.ic_bubble5_checked);
        } else {
            mTypeBubble5.setBackgroundResource(R.drawable.ic_bubble5_normal);
        }

        if (mTypeBubble6.isChecked()) {
            mTypeBubble6.setBackgroundResource(R.drawable.ic_bubble6_checked);
        } else {
            mTypeBubble6.setBackgroundResource(R.drawable.ic_bubble6_normal);
        }

        if (mTypeBubble7.isChecked()) {
            mTypeBubble7.setBackgroundResource(R.drawable.ic_bubble7_checked);
        } else {
            mTypeBubble7.setBackgroundResource(R.drawable.ic_bubble7_normal);
        }

        if (mTypeBubble8.isChecked()) {
            mTypeBubble8.setBackgroundResource(R.drawable.ic_bubble8_checked);
        } else {
            mTypeBubble8.setBackgroundResource(R.drawable.ic_bubble8_normal);
        }

        if (mTypeBubble9.isChecked()) {
            mTypeBubble9.setBackgroundResource(R.drawable.ic_bubble9_checked);
        } else {
            mTypeBubble9.setBackgroundResource(R.drawable.ic_bubble9_normal);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // umeng 页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // umeng 页面统计
        MobclickAgent.onPause(this);
    }
}
