/*
 * Lets the user confirm an image before it is used either as a new head image or, cropped, as a
 * topic background. createIntent stores the caller's listener in a static field and puts the image
 * path, mode flag and topic id in the extras; onCreate reads them, prepares a file and shows
 * either a plain image view or a crop layout. On Agree, background mode crops and starts the
 * upload, while head-image mode hands the file back in a Bundle; both then call onConfirm, and
 * Cancel calls onCancel.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.service.UploadService;
import zenvenia.ketie.app.client.android.h.ImageFiles;
import zenvenia.ketie.app.client.android.widget.ClipImageLayout;

public class UploadingBackgroundPopupWindow extends Activity implements
		View.OnClickListener{
	private static final String TAG_LOG = UploadingBackgroundPopupWindow.class.getName();
	/**
	 * Static, so every instance shares the listener set by the latest createIntent call; onClick
	 * calls it directly.
	 */
	public static ItemClickListener itemClickListener;

	private ClipImageLayout clipImageLayout;

	private Bitmap bitmap;

	private File file;

	private UploadService service;
	WaitDialogFragment waitDialog;

	private SimpleDraweeView mHeadImg;

	/**
	 * Taken from the flag extra; true means head-image mode.
	 */
	private boolean isModifyHeadImg;

	/**
	 * Topic id for the background upload; 0 when the extra is absent.
	 */
	private long tid;
	
	private String imgPath;

	@Deprecated
	public static Intent createIntent(Context context, String imgUrl, File file,
			boolean flag, String tid, ItemClickListener listener) {
		Intent intent = new Intent();
		intent.setClass(context, UploadingBackgroundPopupWindow.class);
		intent.putExtra("imgUrl", imgUrl);
		intent.putExtra("file", file);
		intent.putExtra("flag", flag);
		// onCreate reads the topic id as a long.
		intent.putExtra("tid", Long.parseLong(tid));
		itemClickListener = listener;
		return intent;
	}
	
	/**
	 * No file extra is put here, so onCreate derives the file from the image path.
	 */
	public static Intent createIntent(Context context, String imgUrl, 
			boolean flag, long tid, ItemClickListener listener){
		Intent intent = new Intent();
		intent.setClass(context, UploadingBackgroundPopupWindow.class);
		intent.putExtra("imgUrl", imgUrl);
		intent.putExtra("flag", flag);
		intent.putExtra("tid", tid);
		itemClickListener = listener;
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.window_uploadingbackground);
		service = ServiceFactory.create(UploadService.class);
		Intent intent = getIntent();
		tid = intent.getLongExtra("tid", 0);
		imgPath = intent.getStringExtra("imgUrl");
		// The imgUrl extra is treated as a local file path, not a web address.
		Uri path = Uri.fromFile(new File(imgPath));
		clipImageLayout = (ClipImageLayout) findViewById(R.id.ivWindowContent);
		mHeadImg = (SimpleDraweeView) findViewById(R.id.ivHead);

		View cancelButton = findViewById(R.id.Cancel);
		View agreeButton = findViewById(R.id.Agree);
		// A passed file is used as is; otherwise ImageFiles.getDefaultFile gives the target, and a
		// length of 0, which File.length also reports for a file that does not exist, means it
		// still has to be written.
		if (intent.hasExtra("file")) {
			file = (File) intent.getSerializableExtra("file");
		} else {
			file = ImageFiles.getDefaultFile(imgPath);
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
				if (file.length() == 0) {
					// The requested bounds are a quarter of the screen_width dimension in pixels;
					// for example 1080 gives 270 by 270.
					int screenWidth = getResources().getDimensionPixelSize(
							R.dimen.screen_width)
							/ 4;
					Bitmap sampledBitmap = ImageFiles.decodeSampledBitmap(
							screenWidth, screenWidth, imgPath, bitmap);
					FileOutputStream out;
					out = new FileOutputStream(file);
					// Written as JPEG at quality 100; both bitmaps are recycled only after the
					// stream closes, and an IOException skips the recycling and is only printed.
					sampledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
					bitmap.recycle();
					sampledBitmap.recycle();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		isModifyHeadImg = intent.getBooleanExtra("flag", false);
		// Head mode shows the whole image in the drawee view; otherwise the crop layout gets the
		// image so clip can cut it later.
		if (isModifyHeadImg) {
			mHeadImg.setVisibility(View.VISIBLE);
			clipImageLayout.setVisibility(View.GONE);
			mHeadImg.setImageURI(path);
		} else {
			mHeadImg.setVisibility(View.GONE);
			clipImageLayout.setVisibility(View.VISIBLE);
			clipImageLayout.setImage(path);
		}
		cancelButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Cancel:
			// The listener is told before the window closes.
			itemClickListener.onCancel();
			finish();
			break;
		case R.id.Agree:
			Bundle bundle = new Bundle();
			// Background mode: a null crop shows a toast and returns, leaving the window open and
			// the listener untold. Otherwise the JPEG upload to tid starts with an
			// UploadingToastCallback, and onConfirm gets an empty bundle.
			if (!isModifyHeadImg) {
				bitmap = clipImageLayout.clip();
				if(bitmap == null){
					Toast.makeText(v.getContext(), "图片不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				service.uploadBackgroundToTopic(
						new BitmapBody(bitmap, Bitmap.CompressFormat.JPEG), tid,
						new UploadingToastCallback(this, this));
			}else{
				// Head mode passes the File back under the key file.
				bundle.putSerializable("file", file);
			}
			itemClickListener.onConfirm(bundle,isModifyHeadImg);
			// Only head mode finishes here; in background mode the window stays open after the
			// upload starts.
			if(isModifyHeadImg){
				finish();
			}
			break;
		}
	}

	/**
	 * The flag given to onConfirm repeats isModifyHeadImg, so one listener can tell the two modes
	 * apart.
	 */
	public interface ItemClickListener {
		public void onConfirm(Bundle bundle, boolean flag);

		public void onCancel();
	}

}
