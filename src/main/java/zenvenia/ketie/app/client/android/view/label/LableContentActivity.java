/*
 * Shows one topic's screen, with a header and four sub-fragments that are switched by a tab
 * indicator. onCreate reads the topic id and label name from the launching Intent, wires the
 * indicator, back and collect views, and then requests the topic's first page with this activity
 * as the network callback. Only a success response with code 20000 stores the owner uid, builds
 * the four fragments and fills in the name, count and collected icon. swichFragment does nothing
 * until then, because the fragment list is still empty.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.feed.TopicContentResponse;
import zenvenia.ketie.app.client.android.network2.service.CollectService;
import zenvenia.ketie.app.client.android.network2.service.TopicService;
import zenvenia.ketie.app.client.android.widget.CustomizeViewPagerIndicator;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class LableContentActivity extends FragmentActivity implements Callback<TopicContentResponse> {

    private final String LOG_TAG = LableContentActivity.class.getName();
    /**
     * This is used both as the indicator's item count and as the loop bound in swichFragment, so
     * framents must hold at least this many entries before any switch.
     */
    private final int tabCount = 4;
    private BackgroundLabelFragment backgroundLabelFragment;
    private StickerLabelFragment stickerLabelFragment;
    TabSelectListener lableContentCallBack;
    long id;
    private int page = 1;
    private TextView tvLabelName;
    private ImageButton backButton;
    private String labelName;
    private TextView tvLabelContentNum;
    ImageView collect;
    CustomizeViewPagerIndicator indicator;
    /**
     * The list position is the tab index: 0 is the feed stream, 1 simple, 2 background and 3
     * sticker, which matches the add order in initSubFragment.
     */
    private List<Fragment> framents = new ArrayList<>();
    /**
     * Holds the tab currently shown, compared with a requested tab to choose the slide direction.
     */
    private int index;
    boolean isCollected;
    /**
     * Filled only from a successful topic response, and it must be set before initSubFragment
     * because SimpleLabelFragment.newInstance copies it into its arguments.
     */
    private long uid;

    public void setLableContentCallBack(TabSelectListener lableContentCallBack) {
        this.lableContentCallBack = lableContentCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labelcontent);
        Intent intent = getIntent();
        // A missing extra gives 0, and that 0 is then sent as the topic id.
        id = intent.getLongExtra("id", 0);
        labelName = intent.getStringExtra("labelname");
        indicator = (CustomizeViewPagerIndicator) findViewById(R.id.vpIndicator);
        tvLabelName = (TextView) findViewById(R.id.tvLabelContent);
        tvLabelContentNum = (TextView) findViewById(R.id.tvContentNum);
        backButton = (ImageButton) findViewById(R.id.btn_goBack);
        collect = (ImageView) findViewById(R.id.cheLabelCollect);
        collect.setOnClickListener(new CollectClickListener(this));
        indicator.setTabItemCount(tabCount);
        indicator.setItemClickListener(new TabSwitchListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        // The fragments are not created here; they appear only when success handles the response.
        getTopicInfo(id);
    }

    /**
     * Adds all four fragments to R.id.container, tagged with their class names, in one
     * transaction. It then leaves only the feed stream visible, which is why index is reset to 0.
     */
    private void initSubFragment(long id, String labelname) {
        SimpleLabelFragment simpleFragment = SimpleLabelFragment.newInstance(id, labelname, uid);
        simpleFragment.setSimpleLabelFragmentCallBack(new LabelContentListener(this));
        FedeStreamLabelFragment fragment = FedeStreamLabelFragment.newInstance(id, labelname);
        backgroundLabelFragment = BackgroundLabelFragment.newInstance(id, labelname);
        stickerLabelFragment = StickerLabelFragment.newInstance(id, labelname);
        framents.add(fragment);
        framents.add(simpleFragment);
        framents.add(backgroundLabelFragment);
        framents.add(stickerLabelFragment);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (Fragment subFragment : framents) {
            fragmentTransaction.add(R.id.container, subFragment, subFragment.getClass().getName());
        }
        // only the first tab is visible initially
        fragmentTransaction.hide(simpleFragment).hide(backgroundLabelFragment).hide(stickerLabelFragment).show(fragment).commit();
        index = 0;
    }

    /**
     * Out-of-range tabs are ignored. Going from 0 to 2 uses the right-hand animations, going from
     * 2 to 1 uses the left ones, and picking the current tab also uses the left ones. Animations
     * must be set before show and hide so that they apply to those operations.
     */
    final void swichFragment(int index) {
        int size = framents.size();
        if (index < size) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (index > this.index) {
                ft.setCustomAnimations(R.anim.fade_right_in, R.anim.fade_right_out);
            } else {
                ft.setCustomAnimations(R.anim.fade_left_in, R.anim.fade_left_out);
            }
            ft.show(framents.get(index));
            for (int i = 0; i < tabCount; i++) {
                if (i != index) {
                    ft.hide(framents.get(i));
                }
            }
            ft.commit();
            this.index = index;
        }
    }

    private void getTopicInfo(long topicid) {
        // The page field stays at 1 in this class, so only the first page is requested.
        ServiceFactory.create(TopicService.class).getTopicContent(topicid, page, this);

    }

    final void sendCollectedInfo(long topicId) {
        // The result goes to TopicCollectCallback, not to this activity's success and failure
        // methods.
        ServiceFactory.create(CollectService.class).collectTopic(topicId, new TopicCollectCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void start() {

    }

    @Override
    public void success(TopicContentResponse topicContentResponse, Response response) {
        // Any other code is dropped silently, so no fragments are built and the header stays
        // unfilled.
        if (topicContentResponse.getCode() == 20000) {
            Topic topic = topicContentResponse.getData().getTopic();
            uid = topic.getUid();
            Logger.debug(LOG_TAG, "uid" + uid);
            initSubFragment(id, labelName);
            // Copies the uid into this activity's Intent so that code reading getIntent() can see
            // it.
            getIntent().putExtra("uid", uid);
            tvLabelName.setText(topic.getName());
            // A null count leaves the content-number label unchanged.
            if (topic.getCount() != null) {
                tvLabelContentNum.setText("作品数：" + topic.getCount());
            }
            isCollected = topic.isCollected();
            if (!isCollected) {
                collect.setImageResource(R.drawable.ic_uncollectlable);
            } else {
                collect.setImageResource(R.drawable.ic_collect_checked);
            }
        }
    }

    @Override
    public void failure(HNetError error) {
        // On failure the fragments are never built, so the tabs switch nothing.
        ErrorHandler.handle(this, error);
    }

    @Override
    public void end() {

    }

    public interface TabSelectListener {
        void onTabSelected(int index);
    }

}
