/*
 * Fragment that lists one topic's stickers in a two-column grid and lets the user add a new one.
 * Pages come from TopicService.getTopicMaterial with this fragment as the callback.
 * StickerRefreshListener and StickerLoadMoreListener set page and isLoading before each request,
 * and the response handlers step page back on an empty or failed later page. Adding a sticker
 * chains three activity results: image pick, square crop into tempFile, then DrawStickerActivity,
 * whose success reloads from page 1.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.h.ImageFiles;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TopicMaterResponse;
import zenvenia.ketie.app.client.android.network2.service.TopicService;
import zenvenia.ketie.app.client.android.view.dialog.TopicDetailDialog;
import zenvenia.ketie.app.client.android.view.sticker.DrawStickerActivity;
import zenvenia.ketie.app.client.android.widget.GridLayoutManager;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class StickerLabelFragment extends Fragment implements View.OnClickListener, BaseImageAdapter.ItemClickListener, TopicDetailDialog.DeleteCallback, org.henjue.library.hnet.Callback<TopicMaterResponse> {


    /**
     * MIME type used both by the picker and by the crop intent.
     */
    private static final String IMAGES = "image/*";

    /**
     * These request codes only need to differ from one another, so that onActivityResult can tell
     * the three steps apart.
     */
    private static final int REQUEST_CODE_PICK = 25922;
    private static final int REQUEST_CODE_CLIPPING = 566;
    private static final int REQUEST_CODE_FINISH = 14117;
    private float density;

    private View OverLay;
    private CheckBox isCollect;
    private ImageView noSticker;
    /**
     * Holds the last page received; each successful response replaces it rather than appending to
     * it.
     */
    private ArrayList<Sticker> datas;
    /**
     * page starts at 1. Refresh and a finished upload reset it to 1, load-more raises it by one,
     * and an empty or failed later page lowers it again. isLoading goes to the adapter with each page.
     */
    int page = 1;
    boolean isLoading;
    /**
     * Topic whose stickers are shown, read from the arguments in onViewCreated.
     */
    long topicId;
    String path;
    StickerLabelAdapter adapter;
    /**
     * Crop output file, set in startPhotoZoom and read when the crop result arrives.
     */
    private File tempFile;
    /**
     * onItemClick opens the detail dialog only while this is null or not showing.
     */
    private PopupWindow stickerwindow;
    private SuperRecyclerView rec;
    SwipeRefreshLayout swiRefresh;
    private final int SHARE_ID = 1;
    private final int SHARE_IMGURL = 2;
    private final String TAG_LOG = StickerLabelFragment.class.getName();

    /**
     * Stores the topic id under "id" and the label name under "labelname". onViewCreated later
     * reads "id" back from these arguments.
     */
    public static StickerLabelFragment newInstance(long id,String labelname) {
        StickerLabelFragment fragment = new StickerLabelFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putCharSequence("labelname", labelname);
        fragment.setArguments(bundle);
        return fragment;
    }

    public PopupWindow getStickerwindow() {
        return stickerwindow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.frament_sticker, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        density = getResources().getDisplayMetrics().density;
        OverLay = view.findViewById(R.id.OverLay);
        noSticker = (ImageView) view.findViewById(R.id.noSticker);
        rec = (SuperRecyclerView) view.findViewById(R.id.recSticker);
        swiRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiSticker);
        swiRefresh.setOnRefreshListener(new StickerRefreshListener(this));
        // One manager instance serves both the load-more listener and the list, so both see the
        // same layout. It has to be a LinearLayoutManager, since StickerLoadMoreListener's
        // constructor takes that type.
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 2);
        rec.addOnScrollListener(new StickerLoadMoreListener(this,lm,swiRefresh));

        adapter = new StickerLabelAdapter(getActivity(),this);
        rec.setHasFixedSize(true);
        rec.setAdapter(adapter);

        rec.setLayoutManager(lm);
        path = "/topic/topicmater";
        topicId = getArguments().getLong("id");
        DownloadData(path,topicId);
        // Wires the upload button found under bottomShare to onClick; onStart wires it again
        // through the root view.
        shareWorksPopupWindow(view.findViewById(R.id.bottomShare));
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Requests the page held in the page field for topicId, with this fragment as the callback.
     * Callers set page and isLoading first, because the response handlers read both.
     */
    final void DownloadData(String path, long topicId) {
        ServiceFactory.create(TopicService.class).getTopicMaterial("0", topicId, page, this);
    }

    private void shareWorksPopupWindow(View view) {

        view.findViewById(R.id.clippingWorks).setOnClickListener(this);
    }
    /**
     * Shown when page 1 comes back empty: the placeholder image takes the place of the whole
     * refresh layout and its list.
     */
    private void setNoBackgound() {
        noSticker.setVisibility(View.VISIBLE);
        noSticker.setImageResource(R.drawable.ic_label_nosticker);
        swiRefresh.setVisibility(View.GONE);
    }

    private void setHasBackground() {
        noSticker.setVisibility(View.GONE);
        swiRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        shareWorksPopupWindow(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // path is null until onViewCreated has run, so a resume before that sends no request.
        if(path != null){
            DownloadData(path,topicId);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts the add-sticker chain by letting the user pick a single image from external
            // media.
            case R.id.clippingWorks:
                Intent pickImage = new Intent(Intent.ACTION_PICK);
                pickImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGES);
                startActivityForResult(pickImage, REQUEST_CODE_PICK);
                break;
            default:
                break;
        }

    }

    /**
     * An empty list marks the end. On a later page, page steps back and a toast is shown, so an
     * empty page 4 sets page to 3. On page 1, the placeholder is shown instead. Otherwise the
     * adapter receives the items along with isLoading, and the spinner stops.
     */
    private void sucessResponse(final List<Sticker> data) {
        if(data.size() == 0){
            if(page >1){
                page--;
                Toast.makeText(getActivity(),"已经到底部",Toast.LENGTH_SHORT).show();
            }else{
                setNoBackgound();
            }
        }else{
            setHasBackground();
            adapter.setItems(data,isLoading);
            adapter.notifyDataSetChanged();
            swiRefresh.setRefreshing(false);
        }

    }
    /**
     * Called by TopicDetailDialog after a delete; position is the one handed to createIntent in
     * onItemClick.
     */
    @Override
    public void onDelete(int position) {

        adapter.removeItem(position);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        switch (requestCode) {
            case REQUEST_CODE_PICK:
                if (resultCode == activity.RESULT_OK) { // 从相册选择
                    // The picked image's URI goes on to the crop step.
                    startPhotoZoom(data.getData());
                }
                break;
            case REQUEST_CODE_CLIPPING:
                if (resultCode == activity.RESULT_OK) {
                    // tempFile holds the crop screen's output, and the editor receives it together
                    // with the topic id.
                    Intent intent = DrawStickerActivity.newIntentBySave(getActivity(), Uri.fromFile(tempFile), topicId);
                    startActivityForResult(intent, REQUEST_CODE_FINISH);

                }
                break;
            case REQUEST_CODE_FINISH:
                if (resultCode == activity.RESULT_OK) {
                    // Resetting to page 1 with isLoading false makes the reload fetch the first
                    // page again.
                    page = 1;
                    isLoading = false;
                    Toast.makeText(getActivity(), "贴纸上传成功", Toast.LENGTH_SHORT).show();
                    refresh();
                }
                break;
        }
    }


    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, IMAGES);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Whole pixels: crop screens read outputX and outputY as int.
        int widthPixels = dm.widthPixels;
        // Both sides use the screen width, giving for example 1080 x 1080 on a screen 1080 pixels
        // wide.
        intent.putExtra("outputX", widthPixels);
        intent.putExtra("outputY", widthPixels);

        // The cropped image is not returned in the result intent; it is written to the
        // EXTRA_OUTPUT file set just below.
        intent.putExtra("return-data", false);
        tempFile = ImageFiles.getFile("/temp.jpg","clipping");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, REQUEST_CODE_CLIPPING);
    }
    /**
     * Reloads using page and isLoading as they currently stand.
     */
    private void refresh() {
        DownloadData(path,topicId);
    }

    @Override
    public void start() {

    }

    @Override
    public void success(TopicMaterResponse topicMaterResponse, Response response) {
        // Any other code leaves the list and page unchanged.
        if(topicMaterResponse.getCode() == 20000){
            datas = topicMaterResponse.getData().getSticker();
            sucessResponse(datas);
        }
    }

    /**
     * isLoading is set only by load-more. A failure after load-more moved page from 2 to 3 takes
     * it back to 2, while a failed refresh keeps page at 1.
     */
    @Override
    public void failure(HNetError error) {
        // A failed next page is asked for again by the next load-more.
        if (isLoading) page--;
        ErrorHandler.handle(getActivity(), error);
    }

    @Override
    public void end() {

    }

    /**
     * Opens the detail dialog for the tapped sticker, passing its id, url, collected value, user
     * and position. The value 12850 is passed through as given.
     */
    @Override
    public void onItemClick(Object stickerViewHolder, int position) {
        if (stickerwindow == null || !stickerwindow.isShowing()) {
            Sticker data = adapter.getItems().get(position);
            User user = data.getUser();
            String name = user.getNickname();
            String userHead = user.getHeadimg();
            TopicDetailDialog.show(TopicDetailDialog.createIntent(data.getId(),data.getUrl(),data.getCollected(),user,position,12850),getActivity(),this);
        }
    }

    /**
     * Clicks on individual views inside an item do nothing here; only a tap on the whole item
     * opens the dialog.
     */
    @Override
    public void onClick(Object stickerViewHolder, View v, int position) {

    }

}
