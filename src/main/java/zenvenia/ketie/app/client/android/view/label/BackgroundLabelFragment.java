/*
 * Shows the stickers attached to one label as a three-column grid, loading them a page at a time
 * with getTopicMaterial and the label id from the arguments. It also lets a signed-in user add a
 * background by picking a gallery image, cropping it and uploading it. Pick, crop and upload are
 * chained through onActivityResult by request code, and the crop output file is kept in tempFile
 * between the two results. Tapping a cell opens TopicDetailDialog, whose delete callback removes
 * that cell by position. The page number and isLoading flag are package-visible, so other classes
 * in this package can read and change them.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TopicMaterResponse;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;
import zenvenia.ketie.app.client.android.network2.service.CollectService;
import zenvenia.ketie.app.client.android.network2.service.TopicService;
import zenvenia.ketie.app.client.android.network2.service.UploadService;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.h.ImageFiles;
import zenvenia.ketie.app.client.android.view.dialog.ShareDialog;
import zenvenia.ketie.app.client.android.view.dialog.TopicDetailDialog;
import zenvenia.ketie.app.client.android.view.dialog.WaitDialogFragment;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

/**
 * @category 背景Fragment
 */
public class BackgroundLabelFragment extends Fragment implements View.OnClickListener,
                                                                 BaseImageAdapter.ItemClickListener, TopicDetailDialog.DeleteCallback, Callback<TopicResponse> {

    private final String TAG_LOG = BackgroundLabelFragment.class
            .getName();


    private BackgroundLabelAdapter adapter;
    private WaitDialogFragment waitDialog;
    SwipeRefreshLayout swiRefresh;
    private CollectService service;
    /**
     * Set only by startPhotoZoom and read when the crop result returns, so the clipping branch
     * depends on that call having run in this same instance.
     */
    private File tempFile;
    private String path;
    /**
     * Label id read from the arguments; used both as the fetch key and as the upload target.
     */
    private long id;

    private PopupWindow stickerwindow;
    private ImageView noBackground;


    public static BackgroundLabelFragment newInstance(long id, String labelname) {
        BackgroundLabelFragment fragment = new BackgroundLabelFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putCharSequence("labelname", labelname);
        fragment.setArguments(bundle);
        return fragment;
    }

    public BackgroundLabelFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frament_background, null);

    }

    /**
     * One-based page sent with each request; successDataResponse steps it back by one when a later
     * page comes back empty.
     */
    int page = 1;
    /**
     * Passed as the second argument of adapter.setItems; it starts true and is set false just
     * before the refresh that follows a finished upload.
     */
    boolean isLoading = true;

    private String nickName;
    private String headImg;
    private int collectStatus;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getArguments() is used without a null check, so the fragment has to be built through
        // newInstance.
        id = bundle.getLong("id");

        service = ServiceFactory.create(CollectService.class);

        SuperRecyclerView rec = (SuperRecyclerView)view.findViewById(R.id.recFragBackground);
        swiRefresh = (SwipeRefreshLayout)view.findViewById(R.id.swiBackground);
        swiRefresh.setOnRefreshListener(new BackgroundRefreshListener(this));
        noBackground = (ImageView)view.findViewById(R.id.noBackGround);


        adapter = new BackgroundLabelAdapter(getActivity(), this);
        // Three cells per row; the same layout manager is handed to the load-more listener along
        // with the refresh layout.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        BackgroundLoadMoreListener backgroundLoadMoreListener = new BackgroundLoadMoreListener(this,layoutManager,swiRefresh);

        rec.setLayoutManager(layoutManager);
        // noBackground is both the recycler's empty view and the placeholder that setNoBackgound
        // shows.
        rec.setEmptyView(noBackground);
        rec.addOnScrollListener(backgroundLoadMoreListener);
        rec.setHasFixedSize(true);
        rec.setAdapter(adapter);

        shareWorksPopupWindow(view.findViewById(R.id.bottomShare));

        // The first request goes out as soon as the views and adapter exist, with page still at
        // its initial value of 1.
        DownloadData();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Created together with the fragment, before any view exists, and reused for every material
     * request.
     */
    private Callback<TopicMaterResponse> topicMaterResponseCallback = new BackgroundDataCallback(this);

    /**
     * Sends the fixed first argument "1", the label id and the current page; results go to
     * topicMaterResponseCallback and are not returned from here.
     */
    final void DownloadData() {

        ServiceFactory.create(TopicService.class)
                .getTopicMaterial("1", id, page, topicMaterResponseCallback);
    }

    private void setNoBackgound(){
        noBackground.setVisibility(View.VISIBLE);
        noBackground.setImageResource(R.drawable.ic_label_nobackground);
        swiRefresh.setVisibility(View.GONE);
    }
    private void setHasBackground(){
        noBackground.setVisibility(View.GONE);
        swiRefresh.setVisibility(View.VISIBLE);
    }
    /**
     * @category 注册底部上传图片按钮
     * */

    private void shareWorksPopupWindow(View bottomShareView){
        View upLoadingBackgroundView = bottomShareView.findViewById(R.id.upLoadingBackground);
        upLoadingBackgroundView.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /***
     * @category 根据后台返回数据状态显示提示界面
     * */
    final void successDataResponse(List<Sticker> stickers) {
        // An empty first page shows the placeholder and returns before the adapter or spinner is
        // touched. An empty later page steps page back, so the next load asks for it again: page 3
        // empty leaves page at 2. Any items show the grid. In both of the last two cases the list,
        // even when empty, is handed to the adapter.
        if (stickers.size() == 0) {
            if (page <=1){
                setNoBackgound();
                return;
            }
            else {
                page--;
                Toast.makeText(getActivity(), "已经到底部", Toast.LENGTH_SHORT).show();

            }
        } else {
          setHasBackground();
        }

        adapter.setItems(stickers, isLoading);
        adapter.notifyDataSetChanged();
        swiRefresh.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Only the share button reads this tag bundle; the upload branch does not use it.
        Bundle bundle = (Bundle) v.getTag();
        switch (v.getId()) {

            case R.id.upLoadingBackground:
                intent = new Intent();
                // Opens the gallery picker for images; the chosen Uri comes back under
                // REQUEST_CODE_ALBUM and is passed on to cropping.
                intent.setAction(Intent.ACTION_PICK);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(intent, REQUEST_CODE_ALBUM);
                break;

            case R.id.ibtnShare:
                String imgUrl = bundle.getString("imgUrl");
                // The share id falls back to 0 when the tag bundle holds no id.
                long id = bundle.getLong("id", 0);
                ShareDialog.newInstance(new ShareDialog.ShareArguments(ShareDialog.ShareType.TOPIC, id, 0L, null, imgUrl))
                        .show(getActivity().getFragmentManager(), "sharedialog");
                break;


            default:
                break;
        }

    }

    /***
     * @category 刷新数据
     * */
    final void refresh() {
        // Does not touch page, so callers set it first; onActivityResult resets it to 1 before
        // calling this.
        DownloadData();
    }

    @Override
    public void onItemClick(Object holder, int position) {
        // position indexes the adapter's current items, so it must be read before any removal
        // shifts them.
        Sticker sticker = adapter.getItems().get(position);
        String pic = sticker.getUrl();
        long id = sticker.getBid();

        User user = sticker.getUser();
        // The collected status and the user's nickname and head image are kept on the fragment
        // from the last tapped sticker, whose bid becomes the dialog's id.
        collectStatus = sticker.getCollected();
        nickName = user.getNickname();
        headImg = user.getHeadimg();
        // Passing position lets the dialog report a deletion back through onDelete with the same
        // index.
        Intent intent = TopicDetailDialog.createIntent(id, pic, collectStatus, user, position, 50);
        TopicDetailDialog.show(intent,getActivity(),BackgroundLabelFragment.this);
    }

    @Override
    public void onClick(Object item, View view, int position) {

    }
    @Override
    public void onDelete(int position) {
        // Removes by the index the dialog was opened with, so the adapter list is assumed not to
        // have shifted since then.
        adapter.removeItem(position);
    }

    /**
     * Of the Callback<TopicResponse> methods only failure acts; start, success and end are empty.
     */
    @Override
    public void start() {

    }

    @Override
    public void success(TopicResponse topicResponse, Response response) {

    }

    @Override
    public void failure(HNetError error) {
        ErrorHandler.handle(getActivity(),error);
    }

    @Override
    public void end() {

    }

    /**
     * MIME type used for both the gallery pick and the crop request.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";

    // 裁剪返回码
    public static final int REQUEST_CODE_CLIPPING = 0x325;
    // 从相册获取返回码
    public static final int REQUEST_CODE_ALBUM = 0x4765;
    // 上传返回码
    public static final int REQUSET_CODE_UPLOADING = 0x342;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK are handled; a cancelled pick or crop does nothing.
        Activity context = getActivity();
        // 上传返回结果
        if (resultCode == context.RESULT_OK) {
            // After an upload finishes: back to page 1, isLoading set false, then reload.
            if (requestCode == REQUSET_CODE_UPLOADING) {
                page = 1;
                isLoading = false;
                refresh();
            }
            // 照片相册
            if (requestCode == REQUEST_CODE_ALBUM) {

                // The picked image's Uri goes straight to the crop request; data is expected
                // non-null alongside RESULT_OK.
                startPhotoZoom(data.getData());

            }
            // 裁剪返回结果
            if (requestCode == REQUEST_CODE_CLIPPING) {
                // Reads the crop output back from tempFile, where the crop screen writes it
                // because return-data is false.
                Bitmap croppedBitmap = BitmapFactory.decodeFile(tempFile
                        .getAbsolutePath());
                // Upload happens only when someone is signed in (the session holds a token).
                // Otherwise the cropped bitmap is not sent.
                if (!TextUtils.isEmpty(AppSession.getInstance(getActivity()).token)) {
                    // Uploads to the label id; BackgroundToastCallback receives this fragment, the
                    // activity and the success message.
                    ServiceFactory.create(UploadService.class)
                            .uploadBackgroundToTopic(new BitmapBody(croppedBitmap),id, new BackgroundToastCallback(this
                            ,getActivity(),"背景上传成功"));

                }
            }

        }
    }


    /***
     * @category 裁剪图片
     * */

    public void startPhotoZoom(Uri data) {

        // Asks a crop screen for a square crop whose output side is the screen width in pixels: a
        // 1080-pixel-wide screen gives a 1080 by 1080 image.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, IMAGE_UNSPECIFIED);
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Whole pixels: crop screens read outputX and outputY as int.
        int widthPixels = displayMetrics.widthPixels;

        intent.putExtra("outputX", widthPixels);
        intent.putExtra("outputY", widthPixels);

        // With return-data false, the result is written to EXTRA_OUTPUT as JPEG instead of being
        // placed in the returned intent.
        intent.putExtra("return-data", false);
        // Kept in tempFile so the REQUEST_CODE_CLIPPING branch decodes the same path.
        tempFile = ImageFiles.getFile("/temp.jpg","clipping");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CODE_CLIPPING);

    }

}
