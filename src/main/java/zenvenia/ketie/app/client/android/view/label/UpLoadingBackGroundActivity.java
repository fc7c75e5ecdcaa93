/*
 * Lists the device's gallery pictures larger than 400 KB, newest first, in a three-column grid. A
 * tapped picture goes either to the sticker editor or to a background popup, depending on the
 * intent's flag. A loader queries the media store, and every cursor it delivers restarts paging.
 * appendPage then copies fifteen paths per call into the shared imageList, while the
 * bottom-of-list callback advances scrollOffset. The screen finishes when a started screen returns
 * OK, when the popup cancels or confirms, or when an upload answers with code 20000.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ComponentCallbacks2;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.network.ErrorReporter;
import zenvenia.ketie.app.client.android.network.NetworkClient;
import zenvenia.ketie.app.client.android.network.ResponseListener;
import zenvenia.ketie.app.client.android.network.request.RequestError;
import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.view.dialog.LoadingDialog;
import zenvenia.ketie.app.client.android.view.dialog.UploadingBackgroundPopupWindow;
import zenvenia.ketie.app.client.android.view.sticker.DrawStickerActivity;
import zenvenia.ketie.app.client.android.widget.GridLayoutManager;
import zenvenia.ketie.app.client.android.widget.OnRecyclerViewScrollListener;
import zenvenia.ketie.app.client.android.widget.OnRecyclerViewScrollLocationListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传背景页
 */
public class UpLoadingBackGroundActivity extends Activity
        implements LoaderManager.LoaderCallbacks<Cursor>, ComponentCallbacks2, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, ResponseListener, UploadingBackgroundPopupWindow.ItemClickListener,
        ImageAdapter.OnItemClickListener, OnRecyclerViewScrollListener, OnRecyclerViewScrollLocationListener {

    private static final String TAG = UpLoadingBackGroundActivity.class.getName();
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private ImageAdapter adapter;
    private View emptyView;
    private View contentView;
    /**
     * Raw "tid" extra. Each tap passes it through Long.decode, and onCreate compares it with a
     * fixed string to set isSentinelTid.
     */
    private String tid;

    private final String mimeType = "image/*";
    private ImageButton backButton;
    private boolean isSentinelTid;
    private List<HashMap<String, Object>> imageList;

    private LoadingDialog progressDialog;
    private NetworkClient.UploadRequest uploadRequest;
    private Bitmap bitmap;
    private Bitmap scaledBitmap;
    /**
     * Both request codes are matched in onActivityResult, and an OK result for either one closes
     * this screen.
     */
    private final int pickRequestCode = 0x0021;
    private final int stickerRequestCode = 0x5343;
    private Cursor cursor;
    private int flag;
    /**
     * Index of the first image in the next page. It grows by 15 for each bottom-of-list event and
     * goes back to 0 with each new cursor.
     */
    private int scrollOffset = 0;
    /**
     * Row count of the current cursor. appendPage never reads past it.
     */
    private int imageCount;


    /**
     * Runs for the first load and again whenever the loader delivers a fresh cursor.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        showCursor(loader, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadingbackground);
        tid = this.getIntent().getStringExtra("tid");
        // Without a "flag" extra this is 0. Any value other than 12867 takes the popup path in
        // onItemClick.
        flag = this.getIntent().getIntExtra("flag", 0);

        contentView = this.findViewById(R.id.content);
        emptyView = this.findViewById(R.id.noBackGround);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiRefresh);
        recyclerView = (RecyclerView) findViewById(R.id.rec);
        swipeRefresh.setOnRefreshListener(this);
        adapter = new ImageAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.addScrollListener(this);
        layoutManager.setOnRecyclerViewScrollLocationListener(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        backButton = (ImageButton) findViewById(R.id.btn_goBack);
        backButton.setOnClickListener(this);
        isSentinelTid = "0x1234".equals(tid);

        // onCreateLoader ignores both the id 0 and the null arguments.
        getLoaderManager().initLoader(0, null, this);

    }

    // 每次从游标末尾往前追加 15 张图片
    private void appendPage(Cursor cursor) {
        // showCursor sets the list to null for each new cursor, so a fresh list starts there.
        // Later pages append to the same list that the adapter already holds.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }

        // With 40 images: offset 0 gives end 15, offset 15 gives end 30, and offset 30 gives end
        // 40 (30 < 25 is false). Once the offset reaches the count, the loop adds nothing.
        final int end = scrollOffset < imageCount - 15 ? scrollOffset + 15 : imageCount;
        for (int i = scrollOffset; i < end; i++) {
            // The cursor is sorted oldest first, so i = 0 reads the last row, the newest picture.
            cursor.moveToPosition(imageCount - i - 1);

            HashMap<String, Object> map = new HashMap<>();
            // Column 0 is MediaStore DATA, the file path, per the projection in onCreateLoader.
            String imgPath = cursor.getString(0);
            cursor.getString(1);
            map.put("imgpath", imgPath);
            imageList.add(map);
        }
        adapter.setData(imageList);
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the spinner and reloads nothing. New pictures reach the list
        // through a new cursor from the loader.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(int position, ImageView imageView, HashMap<String, Object> map) {

        String imgPath = (String) map.get("imgpath");

        if (flag == 12867) {
            // The size is 80% of the tapped cell; a 300×200 view gives 240×160.
            final int width = (imageView.getWidth() * 8) / 10;
            final int height = (imageView.getHeight() * 8) / 10;

            bitmap = BitmapFactory.decodeFile(imgPath);
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

            Uri uri = Uri.fromFile(new File(imgPath));
            // tid is a number in a String; Long.decode also reads the "0x1234" form.
            Intent intent = DrawStickerActivity.newIntentBySave(this, uri, Long.decode(tid));
            startActivityForResult(intent, stickerRequestCode);
            bitmap.recycle();
            scaledBitmap.recycle();
            Logger.debug(TAG, "uri" + uri);

        } else {
            // Passing this as the popup's item listener lets the popup's onCancel and onConfirm
            // callbacks below close this screen.
            Intent intent = UploadingBackgroundPopupWindow.createIntent(this, imgPath, isSentinelTid, Long.decode(tid), this);

            startActivity(intent);
        }
    }

    @Override
    public void showProgress() {
        // onError and onSuccess dismiss this dialog, so they expect showProgress to have run
        // first.
        progressDialog = LoadingDialog.show(this);
    }

    @Override
    public void onError(Throwable error, RequestError requestError) {
        Log.e(UpLoadingBackGroundActivity.class.getSimpleName(), "onError", error);
        progressDialog.dismiss();
        ErrorReporter.with(this)
                .error(error)
                .report();
    }

    @Override
    public void onSuccess(JSONObject result, RequestError warnError) {

        try {
            String code = result.getString("code");
            // Only code "20000" closes the screen with RESULT_OK. Any other code, or a missing
            // code (caught as JSONException), leaves the dialog up and the screen open.
            if ("20000".equals(code)) {

                progressDialog.dismiss();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The provider evaluates 400*1024, so only files over 409600 bytes match. Rows come sorted
        // by DATE_ADDED ascending, and appendPage reverses that order.
        return new CursorLoader(getApplicationContext(), uri, new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED}, "_size>400*1024",
                null, MediaStore.Images.Media.DATE_ADDED);
    }

    public void showCursor(Loader<Cursor> loader, Cursor cursor) {
        // Any cursor, including an empty one, switches to the grid.
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        // The cursor is kept so that later pages read from it; the loader owns and closes it. A
        // new cursor (the pictures changed) lists them again from the first page.
        this.cursor = cursor;
        imageCount = cursor.getCount();
        imageList = null;
        scrollOffset = 0;

        appendPage(cursor);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    protected void onStop() {
        // The cursor stays open: the loader keeps it for when the screen comes back.
        if (uploadRequest != null) {
            // A pending upload is cancelled and dropped whenever the screen stops.
            uploadRequest.cancel();
            uploadRequest = null;
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goBack:
                this.finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled editor or pick leaves this screen open. Any other request code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case pickRequestCode:
                    finish();
                    break;
                case stickerRequestCode:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBottomWhenScrollIdle(RecyclerView parent) {
        // Advances before appending. With 40 images, the event after offset 30 moves it to 45, so
        // appendPage adds no rows and only refreshes the adapter.
        scrollOffset += 15;
        loadNextPage();
    }

    @Override
    public void onTopWhenScrollIdle(RecyclerView parent) {

    }

    private void loadNextPage() {
        appendPage(cursor);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    @Override
    public void onCancel() {
        // Closes without setting a result, so the caller gets the default RESULT_CANCELED unless a
        // result was set earlier.
        finish();
    }

    @Override
    public void onConfirm(Bundle data, boolean hasResult) {
        // Without a result, the screen still closes but hands no extras back.
        if (hasResult) {
            Intent intent = new Intent();
            intent.putExtras(data);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
