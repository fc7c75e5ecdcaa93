/*
 * Shows one sticker or background in a dialog-styled activity, with its author, a collect toggle
 * and buttons to save, share, report or delete. Callers build the extras with createIntent and
 * launch through show, which also stores the static delete callback. onCreate reads the extras,
 * picks the layout by whether the author is the current user, and stores per-button data as view
 * tags that onClick reads back. The activity is itself a network callback: start and end drive a
 * wait dialog, and success closes it after a delete or report, handing the list position of a
 * deleted item to the stored callback.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.component.ImageSaver;
import zenvenia.ketie.app.client.android.config.AppConfig;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TimelineResponse;
import zenvenia.ketie.app.client.android.network2.service.CollectService;
import zenvenia.ketie.app.client.android.h.FileUtils;
import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.view.feed.TargetUserHomeActivity;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class TopicDetailDialog extends AppCompatActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, Callback<TimelineResponse> {

	private String nickName;
	private String headImg;
	private CollectService service;
	private long id;
	/**
	 * A value of 1 means already collected and picks the checked icon; any other value shows the
	 * normal icon.
	 */
	int collectStatus;
	private User user;
	private Bitmap bmp;
	private String imgUrl;
	private boolean isMe;
	private int position;
	/**
	 * A value of 50 makes report use type "4" and collect call collectBackground; any other value
	 * takes the sticker forms.
	 */
	private int flag;
	/**
	 * Static, so it is shared by all instances and replaced on each show call; success uses
	 * whichever value the latest show stored.
	 */
	public static DeleteCallback topicDetailCallBack;
	private WaitDialogFragment waitDialog;
	CheckBox isCollect;
	private final String TAG_LOG = TopicDetailDialog.class.getName();
	private boolean isLoading;

	/**
	 * The bundle keys here must match those read in onCreate, including the lowercase
	 * "collectstatus"; the intent has no target class until show sets one.
	 */
	public static Intent createIntent(long id, String imgUrl, int collectStatus, User user,
			int position, int flag) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putLong("id", id);
		bundle.putString("imgUrl", imgUrl);
		bundle.putParcelable("user", user);
		bundle.putInt("collectstatus", collectStatus);
		bundle.putInt("position", position);
		bundle.putInt("flag", flag);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Sets the target class on the caller's own intent, so that intent is changed in place.
	 */
	public static void show(Intent intent, Context context, DeleteCallback deleteCallback) {
		intent.setClass(context, TopicDetailDialog.class);
		context.startActivity(intent);
		topicDetailCallBack = deleteCallback;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.getWindow().setGravity(Gravity.CENTER);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		service = ServiceFactory.create(CollectService.class);
		Picasso picasso = Picasso.with(this);
		// A missing key yields 0 or null; user is dereferenced straight away, so it must be
		// present.
		id = bundle.getLong("id");
		flag = bundle.getInt("flag");
		imgUrl = bundle.getString("imgUrl");
		position = bundle.getInt("position");
		collectStatus = bundle.getInt("collectstatus");
		user = bundle.getParcelable("user");
		nickName = user.getNickname();
		headImg = user.getHeadimg();
		if (!headImg.startsWith("http://")) {
			headImg = AppConfig.imageBaseUrl + headImg;
		}
		isMe = user.isMe(this);

		// The two layouts differ in which action button they hold; the branches below look up only
		// the button of the layout picked here.
		if (isMe) {
			setContentView(R.layout.window_sticker_delete);
		} else {
			setContentView(R.layout.window_sticker);
		}

		TextView mNickTextView = (TextView) findViewById(R.id.tvWindowStickerUserName);
		ImageView hotManImage = (ImageView) findViewById(R.id.ivHotLogo);
		mNickTextView.setText(nickName);
		// An ishot value of 1 picks the checked logo and the hot_man colour string;
		// Color.parseColor needs those string resources to hold valid colour text.
		if (user.getIshot() == 1) {
			hotManImage.setImageResource(R.drawable.ic_hotman_checked);
			mNickTextView.setTextColor(Color.parseColor(getString(R.string.hot_man)));
		} else {
			hotManImage.setImageResource(R.drawable.ic_hotman_normal);
			mNickTextView.setTextColor(Color.parseColor(getString(R.string.unhot_man)));
		}
		if (!isMe) {
			// Report data travels as the button's tag: flag 50 gives type "4", any other flag type
			// "2", each with its own content text. putCharSequence stores the String object
			// itself, so getString in onClick reads it back.
			View reportView = findViewById(R.id.ibtnReport);
			Bundle bundleReport = new Bundle();
			bundleReport.putLong("id", id);
			if (flag == 50) {
				bundleReport.putCharSequence("type", "4");
				bundleReport.putCharSequence("content", "举报背景");
			} else {
				bundleReport.putCharSequence("type", "2");
				bundleReport.putCharSequence("content", "举报贴纸");
			}

			reportView.setTag(bundleReport);
			reportView.setOnClickListener(this);
		} else {
			// Delete carries only the id, so type and content stay null when onClick reads this
			// tag.
			View deleteView = findViewById(R.id.ibtnDelete);
			Bundle bundleDelete = new Bundle();
			bundleDelete.putLong("id", id);
			deleteView.setTag(bundleDelete);
			deleteView.setOnClickListener(this);
		}

		ImageView mContentImageView = (ImageView) findViewById(R.id.ivWindowStickerContent);
		mContentImageView.setScaleType(ImageView.ScaleType.CENTER);
		picasso.load(Uri.parse(imgUrl)).placeholder(R.drawable.default_pic)
				.into(mContentImageView);
		ImageView mHeadImageView = (ImageView) findViewById(R.id.ivWindowStickerHeadImg);
		mHeadImageView.setOnClickListener(this);
		// The head image and the share button carry the whole intent bundle as their tag, so
		// onClick can read user, id and imgUrl from it.
		mHeadImageView.setTag(bundle);
		picasso.load(Uri.parse(headImg)).placeholder(R.drawable.avatar_round)
				.into(mHeadImageView);

		isCollect = (CheckBox) findViewById(R.id.cheIsCollect);
		isCollect.setOnCheckedChangeListener(this);
		// The id is boxed to a Long here and cast back to Long in onCheckedChanged.
		isCollect.setTag(id);
		if (collectStatus == 1) {
			isCollect.setBackgroundResource(R.drawable.ic_collect_checked);
		} else {
			isCollect.setBackgroundResource(R.drawable.ic_collect_normal);
		}

		findViewById(R.id.ibtnWindowStickerExit).setOnClickListener(this);

		findViewById(R.id.ibtnSave).setOnClickListener(this);
		View shareView = findViewById(R.id.ibtnShare);
		shareView.setOnClickListener(this);
		shareView.setTag(bundle);

	}

	@Override
	public void onClick(View v) {

		// Each clickable view carries a Bundle tag or none; exit and save have none, so for them
		// id stays 0 and type and content stay null.
		Intent intent = new Intent();
		Bundle bundle = (Bundle) v.getTag();
		long id = 0;
		String type = null;
		String content = null;
		if (bundle != null) {

			id = bundle.getLong("id");
			type = bundle.getString("type");
			content = bundle.getString("content");
		}
		switch (v.getId()) {
		// Delete and report make the same call; ConfirmDialog gets isMe and flag to tell them
		// apart, with this activity passed in both trailing slots.
		case R.id.ibtnDelete:
			ConfirmDialog.show(isMe, id, flag, content, type, this, this);
			break;
		case R.id.ibtnReport:
			ConfirmDialog.show(isMe, id, flag, content, type, this, this);
			break;
		case R.id.ivWindowStickerHeadImg:
			// The user comes from the intent bundle set as this view's tag in onCreate.
			intent.setClass(this, TargetUserHomeActivity.class);
			intent.putExtra("user", (User) bundle.getParcelable("user"));
			ActivityCompat.startActivity(this, intent,
					ActivityOptionsCompat
							.makeCustomAnimation(this, android.R.anim.slide_in_left, android.R.anim.fade_out)
							.toBundle());
			break;
		case R.id.ibtnWindowStickerExit:
			Logger.debug(TAG_LOG, "onclick");
			finish();
			break;
		case R.id.ibtnShare:
			// Share reads id and imgUrl from the tagged intent bundle and the author's id from
			// user.
			ShareDialog.show(this, new ShareDialog.ShareArguments(ShareDialog.ShareType.TOPIC, id, user.getId(), null,
					bundle.getString("imgUrl")));
			break;
		case R.id.ibtnSave:
			// Loaded and saved on a thread of its own, as a phone allows no network on the main
			// thread; the result is told back on the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					saveImage();
				}
			}).start();
			break;
		}

	}

	/**
	 * Runs on the worker thread started in onClick. A url starting with file is decoded from disk,
	 * anything else is fetched through ServiceFactory.loadBitmap; the bitmap then goes to
	 * ImageSaver with the current time in milliseconds as a string, which differs per save unless
	 * two land in the same millisecond.
	 */
	void saveImage() {
		Uri imagePath = null;
		if (this.imgUrl.startsWith("file")) {
			bmp = BitmapFactory.decodeFile(this.imgUrl);
		} else {
			bmp = ServiceFactory.loadBitmap(this, this.imgUrl);
		}
		try {
			imagePath = ImageSaver.saveBitmap(this, bmp,
					System.currentTimeMillis() + "");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Copied into a final local so the UI runnable can read it.
		final Uri saved = imagePath;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// saved stays null when saving throws, which leads to the failure toast.
				if (saved != null) {
					Toast.makeText(TopicDetailDialog.this,
							"保存成功" + FileUtils.getPath(TopicDetailDialog.this, saved), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(TopicDetailDialog.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Fires for taps and for programmatic changes alike; each change sends one collect request
	 * with a fresh TopicCollectCallback, background or sticker chosen by flag as in onCreate.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		TopicCollectCallback callback = new TopicCollectCallback(this);
		Long tid = (Long) buttonView.getTag();
		if (flag == 50) {
			service.collectBackground(tid, callback);
		} else {
			service.collectSticker(tid, callback);
		}
	}

	public interface DeleteCallback {
		public void onDelete(int position);
	}

	/**
	 * Hands every network error to ErrorHandler with this activity as context.
	 */
	@Override
	public void failure(HNetError e) {
		ErrorHandler.handle(this, e);
	}

	/**
	 * Shows a new wait dialog per request and keeps only the latest in waitDialog.
	 */
	@Override
	public void start() {

		waitDialog = WaitDialogFragment.show(this);

	}

	/**
	 * Dismisses only the most recent wait dialog; the null check covers end arriving before any
	 * start has set the field.
	 */
	@Override
	public void end() {

		if (waitDialog != null) {
			waitDialog.dismiss();
		}

	}

	/**
	 * Only code 20000 acts, and the request is told apart by a substring of its URL. Both delete
	 * paths pass position to topicDetailCallBack before finishing; a report just finishes. Any
	 * other code or URL leaves the dialog open.
	 */
	@Override
	public void success(TimelineResponse t, Response resp) {
		int status = t.getCode();
		String url = resp.getUrl();

		if (status == 20000) {
			if (url.contains("/background/deleteback")) {

				topicDetailCallBack.onDelete(position);
				finish();

			} else if (url.contains("/hall/reportcontent")) {
				finish();
			} else if (url.contains("/process/deletesticker")) {
				topicDetailCallBack.onDelete(position);
				finish();
			}
		}
	}

}
