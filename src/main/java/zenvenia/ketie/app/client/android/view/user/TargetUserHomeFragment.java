/*
 * Shows a user's profile, either your own or another user's, with a header and four tabs of
 * content. onViewCreated reads the target user and flag from the arguments, sets the header
 * buttons, builds the tab fragments and wires the indicator; onStart reloads the profile each
 * time. success fills the header and follow state from the user-center reply, or shows a toast for
 * a report reply. Package-private fields such as index, mTabContents, isFocus and focusState are
 * shared with the tab, follow and callback classes of this package.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.model.PersonInfo;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TimelineResponse;
import zenvenia.ketie.app.client.android.network2.response.UserResponse;
import zenvenia.ketie.app.client.android.network2.service.UserCenterService;
import zenvenia.ketie.app.client.android.view.common.SettingsActivity;
import zenvenia.ketie.app.client.android.view.dialog.ConfirmDialog;
import zenvenia.ketie.app.client.android.widget.CustomizeViewPagerIndicator;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class TargetUserHomeFragment extends Fragment implements View.OnClickListener, Callback<TimelineResponse> {

    private static final String TAG_LOG = TargetUserHomeFragment.class.getSimpleName();

    final int REQUEST_CODE = 17234;
    /**
     * Argument keys that both newInstance methods and UserHomeFragment write, and that
     * onViewCreated reads back.
     */
    static final String ARG_TARGET_USER = "targetUser";
    static final String flag_edit = "flag";
    /**
     * Passed to every tab fragment; true hides the back button, false shows it.
     */
    private boolean flag;
    /**
     * Worked out once in onViewCreated; onClick uses it to choose between settings and report.
     */
    private boolean isMe;
    User targetUser;
    private CustomizeViewPagerIndicator mIndicator;
    /**
     * Position i of each icon array belongs to tab i, so the order must match mTabContents.
     */
    private int[] unSelectedPics;
    private int[] selectedPics;
    private ProductFragment productFragment;

    private BackFragment backFragment;

    private StickerFragment stickerFragment;

    private TopicFragment topicFragment;

    /**
     * Position of the visible tab, reset to 0 in createSubFragment and updated by
     * TabItemClickListener.
     */
    int index;
    private View btnSettings;
    private View btnGoBack;
    private AppSession session;
    private View mTitleContainer;
    private TextView mNickname;
    private TextView mTileName;
    private ImageView mUserImage;
    private TextView mFansNum;
    private TextView mFocusNum;
    private ImageView mHotMan;

    private Picasso picasso;
    /**
     * Nickname from the last successful user-center reply; null until then, and passed to
     * settings.
     */
    private String accountName;

    CheckBox isFocus;
    /**
     * Starts as the server's followed value; FocusResponseCallback adds one on each follow or
     * unfollow, and its parity picks the icon.
     */
    int focusState;
    /**
     * One callback instance serves every follow request from this fragment.
     */
    Callback<UserResponse> followCallback = new FocusResponseCallback(this);

    /**
     * Holds the four tab fragments in position order: product, back, sticker, topic.
     */
    List<Fragment> mTabContents = new ArrayList<>();
    /**
     * Set by the first successful user-center reply and sent to the edit screen.
     */
    private PersonInfo personInfo;

    public TargetUserHomeFragment() {
        unSelectedPics = new int[]{R.drawable.ic_works_normal, R.drawable.ic_label_background_normal,
                R.drawable.ic_label_sticker_normal, R.drawable.ic_label_normal};
        selectedPics = new int[]{R.drawable.ic_works_checked, R.drawable.ic_label_background_checked,
                R.drawable.ic_label_sticker_checked, R.drawable.ic_label_checked};
    }

    /**
     * Without a flag the argument is missing, so onViewCreated reads false and the back button
     * shows.
     */
    public static TargetUserHomeFragment newInstance(User param1) {
        TargetUserHomeFragment fragment = new TargetUserHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_TARGET_USER, param1);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static TargetUserHomeFragment newInstance(User param1, boolean flag) {
        TargetUserHomeFragment fragment = new TargetUserHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_TARGET_USER, param1);
        bundle.putBoolean(flag_edit, flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_userhome, null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        picasso = Picasso.with(getActivity());
        Bundle arguments = getArguments();
        // Needs arguments set by a newInstance method; getArguments() is null otherwise and this
        // line throws.
        targetUser = arguments.getParcelable(TargetUserHomeFragment.ARG_TARGET_USER);
        flag = arguments.getBoolean(TargetUserHomeFragment.flag_edit);

        // Worked out once here; refreshData and the avatar click check isMe again each time.
        isMe = targetUser.isMe(getActivity());
        isFocus = (CheckBox) view.findViewById(R.id.isFocus);

        mTitleContainer = view.findViewById(R.id.title_container);
        mIndicator = (CustomizeViewPagerIndicator) view.findViewById(R.id.id_indicator);
        mIndicator.setBackgroundColor(Color.parseColor(getString(R.string.indicator_backgroud_black)));
        btnSettings = view.findViewById(R.id.btn_settings);
        btnSettings.setOnClickListener(this);
        btnGoBack = view.findViewById(R.id.btn_goBack);
        btnGoBack.setOnClickListener(this);
        mHotMan = (ImageView) view.findViewById(R.id.hotMan);
        // Back visibility set in this block is overwritten by the flag check below, so only the
        // settings or report icon depends on isMe.
        if (!isMe) {
            btnSettings.setBackgroundResource(R.drawable.ic_report);
            btnGoBack.setVisibility(View.VISIBLE);
        } else {
            btnSettings.setBackgroundResource(R.drawable.ic_setting);
        }
        // Only an ishot value of 1 shows the hot badge; any other value hides it.
        if (targetUser.getIshot() == 1) {
            mHotMan.setVisibility(View.VISIBLE);
        } else {
            mHotMan.setVisibility(View.GONE);
        }
        //如果是点击进入，则有返回。否则在默认页，则没有返回。
        if (flag) {
            btnGoBack.setVisibility(View.GONE);
        } else {
            btnGoBack.setVisibility(View.VISIBLE);
        }
        // The tabs exist before the indicator is wired, so the first tab click finds all four.
        createSubFragment(targetUser, flag);
        mIndicator.setSelectedPics(selectedPics);
        mIndicator.setUnSelectedPics(unSelectedPics);
        // Gives four tabs, matching the four fragments and the fixed loop in TabItemClickListener.
        mIndicator.setTabItemCount(selectedPics.length);

        mIndicator.setItemClickListener(new TabItemClickListener(this));

        mTileName = (TextView) view.findViewById(R.id.titleName);
        mNickname = (TextView) view.findViewById(R.id.nickName);
        mUserImage = (ImageView) view.findViewById(R.id.userImg);
        mUserImage.setOnClickListener(this);

        mFansNum = (TextView) view.findViewById(R.id.fanNum);
        mFansNum.setOnClickListener(new TargetUserFansClickListener(this));
        mFocusNum = (TextView) view.findViewById(R.id.focusNum);
        mFocusNum.setOnClickListener(new TargetUserFocusClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the edit or settings screen reloads the header.
        refreshData();
    }

    private void refreshData() {
        UserCenterService userCenterService = ServiceFactory.create(UserCenterService.class);
        session = AppSession.getInstance(getActivity());
        // Your own profile uses getMyUserCenter and hides the follow box. Other users are fetched by
        // uid, and the follow listener is set again on each refresh.
        if (targetUser.isMe(getActivity())) {
            // The leading 1 is passed the same way for both users; replies come to this fragment's
            // success.
            userCenterService.getMyUserCenter(1, this);
            isFocus.setVisibility(View.GONE);
        } else {
            userCenterService.getOtherUserCenter(1, targetUser.getUid(), this);
            isFocus.setVisibility(View.VISIBLE);
            //合理点击进行关注
            isFocus.setOnCheckedChangeListener(new TargetUserFollowListener(this, userCenterService));
        }
    }

    /**
     * The order added here fixes the tab positions: 0 product, 1 back, 2 sticker, 3 topic. All
     * four stay added, and only product is shown at first, so switching tabs just shows or hides
     * them and keeps their state. When the view is made again, the tabs of the old view are
     * removed and four new ones take their places.
     */
    private void createSubFragment(User user, boolean flag) {
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment fragment : mTabContents) {
            transaction.remove(fragment);
        }
        mTabContents.clear();
        productFragment = ProductFragment.newInstance(user, flag);
        backFragment = BackFragment.newInstance(user, flag);
        topicFragment = TopicFragment.newInstance(user, flag);
        stickerFragment = StickerFragment.newInstance(user, flag);

        mTabContents.add(productFragment);
        mTabContents.add(backFragment);
        mTabContents.add(stickerFragment);
        mTabContents.add(topicFragment);
        for (Fragment fragment : mTabContents) {
            transaction.add(R.id.container, fragment, fragment.getClass().getName());
        }
        transaction.show(productFragment);
        transaction.hide(topicFragment);
        transaction.hide(stickerFragment);
        transaction.hide(backFragment);
        // Matches the shown product tab, so the first tab click compares against position 0.
        index = 0;
        transaction.commit();
    }


    @Override
    public void onClick(View v) {
        // Built for every click but used only by the avatar and settings branches.
        final Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.userImg:
                // Only your own profile opens the edit screen. personInfo stays null until the first info
                // response succeeds.
                if (targetUser.isMe(getActivity())) {
                    intent.setClass(getActivity(), PersonInfoChangeActivity.class);
                    intent.putExtra("user", personInfo);
                    final ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.
                            makeCustomAnimation(getActivity(), R.anim.slide_left_in, R.anim.slide_right_out);
                    ActivityCompat.startActivity(getActivity(), intent, transitionActivityOptions.toBundle());
                } else {
                    // Another user's avatar does nothing.
                    return;
                }
                break;
            case R.id.btn_goBack:
                getActivity().finish();
                break;
            case R.id.btn_settings:
                // Your own profile opens settings with the nickname and a shared-element
                // transition on the title bar named "title"; another user's profile opens a report
                // confirmation dialog, and this fragment is passed to it.
                if (isMe) {
                    intent.setClass(getActivity(), SettingsActivity.class);
                    intent.putExtra("accountname", accountName);
                    final ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat
                            .makeSceneTransitionAnimation(getActivity(), mTitleContainer, "title");
                    ActivityCompat.startActivity(getActivity(), intent, transitionActivityOptions.toBundle());
                } else {
                    ConfirmDialog.show(isMe, targetUser.getUid(), 12866, "举报用户",
                            "3", getActivity(), this);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void start() {

    }

    @Override
    public void success(TimelineResponse timelineResponse, Response response) {
        // Two kinds of reply arrive here and are told apart by URL.
        int code = timelineResponse.getCode();
        String url = response.getUrl();
        if (code == 20000) {
            // A reply whose URL contains /hall/reportcontent only shows a toast; any other 20000
            // reply is read as user-center data.
            if (url.contains("/hall/reportcontent")) {
                Toast.makeText(getActivity(), "举报成功", Toast.LENGTH_SHORT).show();
            } else {
                PersonInfo user = timelineResponse.getData().getUser();
                personInfo = user;
                int fanscount = user.getFanscount();
                int followcount = user.getFollowcount();
                String headimg = user.getHeadimg();
                // With 12 fans, for example, the label ends in " 12".
                mFansNum.setText("| 粉丝数 " + fanscount);
                mFocusNum.setText("关注数" + followcount);
                accountName = user.getNickname();
                mNickname.setText(accountName);
                mTileName.setText(accountName);
                // The round avatar placeholder shows until the head image loads.
                picasso.load(Uri.parse(headimg)).placeholder(R.drawable.avatar_round).into(mUserImage);
                // 0 shows the unfocus icon and 1 the focus icon; any other value leaves the icon
                // as it was.
                focusState = user.getFollowed();
                if (focusState == 0) {
                    isFocus.setButtonDrawable(R.drawable.ic_unfocus);
                } else if (focusState == 1) {
                    isFocus.setButtonDrawable(R.drawable.ic_focus);
                }
            }
        }

    }

    @Override
    public void end() {

    }

    @Override
    public void failure(HNetError error) {
        // The header keeps its previous values after a failure.
        ErrorHandler.handle(getActivity(), error);
    }
}
