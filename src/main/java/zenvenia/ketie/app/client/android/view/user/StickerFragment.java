/*
 * Shows a user's stickers in a three-column grid, loaded page by page through UserCenterService's
 * getOtherStickers, with this fragment as the callback. The "targetuser" argument decides whose
 * stickers load, and the "flag" argument decides the empty-state look. page, isLoading and
 * DownloadData are package-private, so the refresh and load-more listeners, which receive this
 * fragment, can reach them. Tapping a sticker opens TopicDetailDialog with this fragment as its
 * delete callback, and onDelete then removes that sticker from the grid.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.StickerResponse;
import zenvenia.ketie.app.client.android.network2.service.UserCenterService;
import zenvenia.ketie.app.client.android.view.dialog.TopicDetailDialog;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class StickerFragment extends Fragment implements View.OnClickListener, BaseImageAdapter.ItemClickListener, TopicDetailDialog.DeleteCallback, Callback<StickerResponse> {

    private static final String LOG_TAG = StickerFragment.class.getName();


    int page = 1;
    SwipeRefreshLayout swiRefresh;
    boolean isLoading;
    private PopupWindow stickerwindow;
    private ImageView noSticker;
    private View content;
    private View noContent;
    private StickerTabAdapter adapter;
    private List<Sticker> infos = new ArrayList<>();
    private float density;
    private boolean mIsMe;
    private User mTargetUser;
    private boolean mFlag;
    /**
     * Collected state of the sticker tapped last, passed on to the dialog.
     */
    private int collectStatus;
    /**
     * The uid sent when the stickers belong to another user.
     */
    private long mUid;

    public static StickerFragment newInstance(User user, boolean flag) {
        StickerFragment fragment = new StickerFragment();
        Bundle args = new Bundle();
        args.putParcelable("targetuser", user);
        args.putBoolean("flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_personal_sticker, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // Only setNoBackgound reads mFlag.
        mFlag = bundle.getBoolean("flag");
        mTargetUser = bundle.getParcelable("targetuser");
        swiRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiSticker);
        swiRefresh.setOnRefreshListener(new StickerRefreshListener(this));
        SuperRecyclerView superRecyclerView = (SuperRecyclerView) view.findViewById(R.id.recFragSticker);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        StickerLoadMoreListener loadMoreListener = new StickerLoadMoreListener(this, layoutManager, swiRefresh);
        density = getResources().getDisplayMetrics().density;
        adapter = new StickerTabAdapter(getActivity(), this);

        superRecyclerView.addOnScrollListener(loadMoreListener);

        superRecyclerView.setHasFixedSize(true);
        superRecyclerView.setAdapter(adapter);
        superRecyclerView.setLayoutManager(layoutManager);


        mIsMe = mTargetUser.isMe(getActivity());
        mUid = mTargetUser.getUid();
        noSticker = (ImageView) view.findViewById(R.id.noSticker);
        // The recycler shows noSticker while it has no items.
        superRecyclerView.setEmptyView(noSticker);
        content = view.findViewById(R.id.content);
        noContent = view.findViewById(R.id.noContent);
        noContent.setOnTouchListener(new StickerTouchListener(this));
        // First load at page 1; onResume loads again whenever the fragment resumes.
        DownloadData();


        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 下载贴纸
     */
    final void DownloadData() {
        UserCenterService service = ServiceFactory.create(UserCenterService.class);

        // The viewer's own stickers use the same call with uid 0L, and another user's pass mUid.
        if (mIsMe) {
            service.getOtherStickers(page, 0L, this);

        } else {
            service.getOtherStickers(page, mUid, this);
        }

    }

    private void setNoBackgound() {
        noContent.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noSticker.getLayoutParams();
        // With flag set, ic_nosticker sits at the bottom; otherwise ic_label_nosticker is
        // centered. content stays hidden while noContent shows.
        if (mFlag) {
            layoutParams.gravity = Gravity.BOTTOM;
            noSticker.setLayoutParams(layoutParams);
            noSticker.setImageResource(R.drawable.ic_nosticker);
        } else {
            layoutParams.gravity = Gravity.CENTER;
            noSticker.setLayoutParams(layoutParams);
            noSticker.setImageResource(R.drawable.ic_label_nosticker);
        }
        content.setVisibility(View.GONE);
    }

    private void setHasBackground() {
        noContent.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDelete(int position) {
        // position indexes the adapter's whole list (every page loaded), and the whole list is
        // redrawn.
        adapter.getItems().remove(position);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from the first page.
        page = 1;
        isLoading = false;
        DownloadData();
        Logger.debug(LOG_TAG, "onResume");
    }

    @Override
    public void start() {

    }

    @Override
    public void success(StickerResponse stickerResponse, Response response) {
        int code = stickerResponse.getCode();
        if (code == 20000) {
            infos.clear();
            // infos then holds only this reply's list, and that list goes to the adapter together
            // with isLoading.
            infos = stickerResponse.getData().getSticker();

            // Example: an empty page 1 shows the empty state. An empty page 2 moves page back to 1
            // and shows the toast, so the next load-more asks for page 2 again.
            if (infos.size() == 0) {
                if (page == 1) {
                    setNoBackgound();
                } else {
                    page--;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "已经到底部", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {

                setHasBackground();
            }
            adapter.setItems(infos, isLoading);
            adapter.notifyDataSetChanged();
            swiRefresh.setRefreshing(false);
        }
    }

    @Override
    public void failure(HNetError hNetError) {
        ErrorHandler.handle(getActivity(), hNetError);
        // A failed load-more steps the page back, so the next one asks for that page again.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void end() {
        // Runs after either outcome, so the spinner also stops for non-20000 replies and failures.
        swiRefresh.setRefreshing(false);

    }

    @Override
    public void onClick(Object o, View view, int position) {

    }

    @Override
    public void onItemClick(Object o, int position) {

        // position indexes the adapter's full list, and the same position is handed to the dialog.
        Sticker sticker = (Sticker) adapter.getItems().get(position);
        long stickerId = sticker.getId();
        String url = sticker.getUrl();
        collectStatus = sticker.getCollected();
        Intent intent = TopicDetailDialog.createIntent(stickerId, url, collectStatus,
                mTargetUser, position, 12850);
        TopicDetailDialog.show(intent, getActivity(), this);
    }
}
