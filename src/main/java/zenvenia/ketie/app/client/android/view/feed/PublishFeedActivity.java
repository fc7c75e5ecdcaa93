/*
 * Lets the user publish an edited picture as a feed entry under a chosen topic, save it locally or
 * share it. onCreate decodes the picture from the intent's data URI, sets up the topic list with
 * pull-to-refresh and load-more listeners, and loads the first topic page. Picking a topic through
 * onItemActioin sets mTopic, which done requires before it uploads the picture with the background
 * id, the topic and a JSON list of the stickers. Analytics calls follow onResume and onPause, and
 * onStop dismisses the wait dialog.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.component.ImageSaver;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;
import zenvenia.ketie.app.client.android.network2.service.BackgroundService;
import zenvenia.ketie.app.client.android.network2.service.TopicService;
import zenvenia.ketie.app.client.android.util.UriUtils;
import zenvenia.ketie.app.client.android.view.dialog.WaitDialogFragment;

import org.henjue.library.hnet.Callback;
import org.henjue.library.share.Type;
import org.henjue.library.share.manager.ShareFactory;
import org.henjue.library.share.model.MessagePic;
import org.henjue.library.share.model.MessageWebpage;

public class PublishFeedActivity extends AppCompatActivity implements TopicAdapter.TopicItemActionListener {

    /**
     * Public so that other classes can set it; onStop dismisses it if it is set.
     */
    public WaitDialogFragment dialog;

    /**
     * Full picture decoded in onCreate; both saving and uploading use it.
     */
    private Bitmap mBitmap;
    private Bitmap thumbBmp;
    /**
     * Picture URI from the starting intent; onCreate reads its path, so it must be non-null, and
     * share resolves it again for each platform.
     */
    private Uri data;
    private BackgroundService feedService;
    boolean isLoading;

    @InjectView(R.id.check_private)
    CheckBox mCheckPrivate;

    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefresh;

    @InjectView(R.id.btn_done)
    ImageView mBtnDone;


    private LinearLayoutManager mLayoutManager;
    private TopicService topicService;
    private Topic mTopic;

    int page = 1;

    @InjectView(R.id.image)
    ImageView mImage;

    @InjectView(R.id.btn_saveto_local)
    LinearLayout mBtnSavetoLocal;
    @InjectView(R.id.topic_keyword)
    TextView mTopicKeyword;
    @InjectView(R.id.btn_clear)
    ImageView mBtnClear;

    @InjectView(R.id.btn_search)
    ImageView mBtnSearch;

    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Built once with this activity, so every topic load reports to the same callback.
     */
    private Callback<TopicResponse> topicCallback = new TopicLoadCallback(this);
    TopicAdapter publishFeedTopicAdater;

    @OnClick(R.id.btn_saveto_local)
    public void onSave(View view) {
        try {
            // The current time in milliseconds, as a string, names the saved file.
            Uri u = ImageSaver.saveBitmap(PublishFeedActivity.this, mBitmap, System.currentTimeMillis() + "");
            Toast.makeText(this, getResources().getString(R.string.save_pic_success, UriUtils.getPath(PublishFeedActivity.this, u)), Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.save_pic_faild, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemActioin(TopicAdapter.TopicViewHolder holder) {
        // Shows the picked topic's name with its clear button and keeps the topic for done; a
        // later pick replaces it.
        mBtnClear.setVisibility(View.VISIBLE);
        mTopicKeyword.setVisibility(View.VISIBLE);
        mTopicKeyword.setText(holder.getTopic().getName());
        mTopic = holder.getTopic();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_feed);
        ButterKnife.inject(this);
        data = getIntent().getData();
        feedService = ServiceFactory.create(BackgroundService.class);
        topicService = ServiceFactory.create(TopicService.class);
        // Decoded at full size from the URI's path; if decoding fails, mBitmap is null and the
        // preview stays empty.
        mBitmap = BitmapFactory.decodeFile(data.getPath());
        mImage.setImageBitmap(mBitmap);
        mLayoutManager = new LinearLayoutManager(this);
        FeedLoadMoreListener loadMoreListener = new FeedLoadMoreListener(this, mLayoutManager, swipeRefresh);
        swipeRefresh.setOnRefreshListener(new PublishRefreshListener(this));
        mRecyclerView.addOnScrollListener(loadMoreListener);
        mRecyclerView.setLayoutManager(mLayoutManager);
        publishFeedTopicAdater = new TopicAdapter(this);
        mRecyclerView.setAdapter(publishFeedTopicAdater);
        refresh();

    }


    final void refresh() {
        // Results land in topicCallback; the page number is not changed here.
        topicService.getTopicList(page, topicCallback);
    }

    @OnClick(R.id.btn_back)
    public void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.btn_clear)
    public void clearKeyworkd(View view) {
        // Hides both the topic name and the pressed clear button and forgets the topic, so done
        // refuses until another topic is picked.
        mTopicKeyword.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        mTopic = null;
    }

    @OnClick(R.id.btn_done)
    public void done() {
        if (mTopic == null) {
            Toast.makeText(PublishFeedActivity.this, "请选择一个话题", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before the upload so a second tap cannot send twice; this method never enables
        // it again.
        mBtnDone.setEnabled(false);
        boolean isPrivate = mCheckPrivate.isChecked();
        // A missing "bid" extra gives 0, which goes into both the widget list and the upload.
        int bId = getIntent().getIntExtra("bid", 0);
        String widget;
        ArrayList<Sticker> stickers = getIntent().getParcelableArrayListExtra("stickers");
        // The "stickers" extra must be present, since its size is read at once.
        ArrayList<Map<String, Object>> stickerDatas = new ArrayList<>(stickers.size());
        // the background entry comes first, followed by one entry per sticker
        Map<String, Object> bgs = new HashMap<String, Object>();
        bgs.put("type", 3);
        bgs.put("bid", bId);
        stickerDatas.add(bgs);
        for (Sticker s : stickers) {
            Map<String, Object> stickerData = new HashMap<String, Object>();
            stickerData.put("type", 0);
            stickerData.put("id", s.getSid());
            stickerDatas.add(stickerData);
        }
        // Example: bid 4 with stickers of sid 11 and 12 gives
        // [{"type":3,"bid":4},{"type":0,"id":11},{"type":0,"id":12}], with key order inside each
        // object following the HashMap.
        widget = new Gson().toJson(stickerDatas);

        // The picture goes up as PNG, the private flag is sent as "checked" or null, and
        // PublishCallback receives the answer.
        feedService.releaseBackground(new BitmapBody(mBitmap, Bitmap.CompressFormat.PNG), isPrivate ? "checked" : null, bId, mTopic.getId(), mTopic.getName(), widget, new PublishCallback(this, PublishFeedActivity.this));
    }


    @OnClick({R.id.btn_share_friend, R.id.btn_share_circle, R.id.btn_share_weibo, R.id.btn_share_qq})
    public void share(View view) {

        // Every platform gets the file path of the original data URI rather than the decoded
        // bitmap.
        String path = UriUtils.getPath(this, data);

        if (view.getId() == R.id.btn_share_friend) {
            // The last argument picks the WEIXIN target: 0 for the friend button, 1 for the circle
            // button.
            ShareFactory.create(this, Type.Platform.WEIXIN).share(new MessagePic(path), 0);
        } else if (view.getId() == R.id.btn_share_circle) {
            ShareFactory.create(this, Type.Platform.WEIXIN).share(new MessagePic(path), 1);
        } else if (view.getId() == R.id.btn_share_weibo) {
            // WEIBO and QQ get a webpage message with fixed text and the picture path; QQ also
            // gets a fixed link.
            ShareFactory.create(this, Type.Platform.WEIBO).share(new MessageWebpage("", "#我的图片会说话# 我用创可贴创作了一张很赞的照片", null, path), 0);
        } else if (view.getId() == R.id.btn_share_qq) {

            ShareFactory.create(this, Type.Platform.QQ).share(new MessageWebpage("#我的图片会说话# 我用创可贴创作了一张很赞的照片", "#我的图片会说话# 我用创可贴创作了一张很赞的照片", "http://www.sticker-app.example", path), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // dialog stays null unless another class set it, so the check avoids dismissing nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
