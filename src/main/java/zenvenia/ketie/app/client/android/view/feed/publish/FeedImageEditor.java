/*
 * Runs the feed image editing screen: a background picture shown in a GPUImageView under an
 * optional filter, with stickers placed as TouchDrawItems in a TouchDrawLayout. A background comes
 * from the camera or album, passes through the crop activity into a cache file and is uploaded, or
 * is chosen from the online backgrounds; either way its bid is written into the activity's intent.
 * The host activity must pass its results to handleActivityResult, which dispatches on the request
 * codes the starter methods use. Layout callbacks keep the edit buttons' enabled state and the
 * stickers list in step with the placed items, and the done button shows a wait dialog and runs
 * the export.
 */
package zenvenia.ketie.app.client.android.view.feed.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.g.FilterPicker;
import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.model.feed.Background;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.feed.UploadBackgroundResponse;
import zenvenia.ketie.app.client.android.network2.service.BackgroundService;
import zenvenia.ketie.app.client.android.view.dialog.WaitDialogFragment;
import zenvenia.ketie.app.client.android.view.feed.CreateTextStickerActivity;
import zenvenia.ketie.app.client.android.view.feed.DrawFeedActivity;
import zenvenia.ketie.app.client.android.view.feed.OnLineBackgroundActivity;
import zenvenia.ketie.app.client.android.view.sticker.StickerTabActivity;
import zenvenia.ketie.app.client.android.widget.TouchDrawItem;
import zenvenia.ketie.app.client.android.widget.TouchDrawLayout;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

/**
 * One object serves as the widget listener of every sticker it adds, the change listener of the
 * layout and the callback of the background upload.
 */
public class FeedImageEditor implements TouchDrawItem.OnWidgetClickListener, TouchDrawLayout.OnItemChangeListener, Callback<UploadBackgroundResponse> {
    protected final String tag = FeedImageEditor.class.getName();
    final DrawFeedActivity activity;
    final TouchDrawLayout drawLayout;
    final GPUImageView imageView;
    private final View copyButton;
    private final View hFlipButton;
    private final View vFlipButton;
    private final View sinkButton;
    /**
     * Created once in the constructor; only applyTempImage sends with it.
     */
    private final BackgroundService uploadService;
    /**
     * Sticker models of the placed items, added in onAdded and removed in onRemoved by their tag;
     * text stickers carry a null tag and are not listed.
     */
    ArrayList<Sticker> stickers = new ArrayList<Sticker>();
    /**
     * Folder under the public Pictures directory that receives the crop output; the constructor
     * creates it when missing.
     */
    File cacheDir = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "chuangketie");
    /**
     * Null until showBackgroundPopup runs; each call replaces it with a new popup, and result
     * handling dismisses it after a background is chosen.
     */
    PopupWindow popupWindow;
    WaitDialogFragment loadingDialog;
    /**
     * Crop destination: the constructor names one, and each cropImage call replaces it with a
     * fresh timestamped file before starting the crop, so applyTempImage reads the file the last
     * crop wrote.
     */
    private File tempFile;
    private final View doneButton;
    /**
     * Null until the first setFilter; later calls replace it only with a filter of another class.
     */
    private GPUImageFilter filter;

    private FilterPicker.FilterAdjuster filterAdjuster;

    /**
     * The response comes from addBackground, the one request in this class that is given this
     * callback.
     */
    @Override
    public void success(UploadBackgroundResponse uploadResponse, Response response) {

        onUploadResponse(uploadResponse, response);
    }

    public FeedImageEditor(
            DrawFeedActivity activity,
            TouchDrawLayout drawLayout,
            GPUImageView imageView,
            Uri defaultImage,
            View copyButton,
            View hFlipButton,
            View vFlipButton,
            View sinkButton,
            View closeButton,
            View changeBackgroundButton,
            View textStickerButton,
            View stickerButton,
            View doneButton) {

        this.activity = activity;
        this.drawLayout = drawLayout;
        this.imageView = imageView;
        this.copyButton = copyButton;
        this.hFlipButton = hFlipButton;
        this.vFlipButton = vFlipButton;
        this.sinkButton = sinkButton;
        uploadService = ServiceFactory.create(BackgroundService.class);
        this.drawLayout.setOnItemChangeListener(this);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        tempFile = new File(cacheDir, this.createImageFileName());

        this.copyButton.setOnClickListener(new CopyStickerListener(this));
        this.hFlipButton.setOnClickListener(new FlipHorizontalListener(this));
        this.vFlipButton.setOnClickListener(new FlipVerticalListener(this));
        this.sinkButton.setOnClickListener(new SinkListener(this));
        closeButton.setOnClickListener(new CloseListener(this));
        changeBackgroundButton.setOnClickListener(new BackgroundMenuListener(this));
        textStickerButton.setOnClickListener(new TextStickerListener(this));
        stickerButton.setOnClickListener(new StickerPickerListener(this));
        this.doneButton = doneButton;
        this.doneButton.setOnClickListener(new ShowLoadingListener(this));

        // The layout starts empty, so the four edit buttons start off; onAdded and the touch
        // callbacks turn them on as stickers arrive.
        this.sinkButton.setEnabled(false);
        this.copyButton.setEnabled(false);
        this.hFlipButton.setEnabled(false);
        this.vFlipButton.setEnabled(false);

        // An https scheme also passes the http test and is loaded through ServiceFactory as a
        // bitmap; a file scheme is handed to GPUImageView as a Uri, and any other scheme, such as
        // content, sets no image.
        String scheme = defaultImage.getScheme();
        if (scheme.startsWith("http") || scheme.startsWith("ftp")) {
            this.imageView.setImage(ServiceFactory.loadBitmap(activity, defaultImage.toString()));
        } else if (scheme.startsWith("file")) {
            this.imageView.setImage(defaultImage);
            Logger.debug(tag, "defaultImage" + defaultImage);
        }
    }

    /**
     * The quoted IMG is literal, followed by the date and the time to the second and then .jpg, so
     * two calls within one second give the same name.
     */
    private String createImageFileName() {

        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Centres the item from the layout's measured size, so the layout must be measured first or
     * the item lands at 0,0. The Sticker tag, null for text stickers, is what onAdded records.
     */
    public void addSticker(Bitmap bitmap, Sticker sticker, TouchDrawItem.StickerType stickerType) {
        TouchDrawItem drawItem = new TouchDrawItem(activity);
        drawItem.setType(stickerType);
        drawItem.setCenter(new Point(drawLayout.getMeasuredWidth() / 2, drawLayout.getMeasuredHeight() / 2));
        drawItem.setImageBitmap(bitmap);
        drawItem.setOnWidgetClickListener(this);
        drawItem.setTag(sticker);
        // onAdded, run by addView, enables the flip buttons for a bitmap sticker, which can be
        // flipped now that TouchDrawItem flips.
        drawLayout.addView(drawItem);
    }

    /**
     * If the bitmap cannot be loaded, the sticker is dropped without notice.
     */
    public void addStickerFromUri(Uri uri, Sticker sticker, TouchDrawItem.StickerType stickerType) {

        Bitmap bitmap = ServiceFactory.loadBitmap(activity, uri.toString());
        if (bitmap != null) {
            String scheme = uri.getScheme();

            if (scheme.startsWith("http")) {
                addSticker(bitmap, sticker, stickerType);
            } else {
                addSticker(bitmap, sticker, stickerType);
            }
        }
    }

    /**
     * Reads the crop result from tempFile, shows it as the background and uploads it; the server's
     * reply arrives at success, which passes it to onUploadResponse to store the new bid. A file
     * that cannot be decoded leaves the current image in place.
     */
    public void applyTempImage() throws IOException {
        if (tempFile != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
            if (bitmap != null) {
                // Drops the renderer's previous image before the new bitmap is set.
                this.imageView.getGPUImage().deleteImage();
                this.imageView.setImage(bitmap);
            }
            BitmapBody body = new BitmapBody(bitmap);
            uploadService.addBackground(body, this);
        }
    }

    /**
     * The chosen sticker comes back under request code 4101.
     */
    final void openStickerPicker() {

        Intent intent = StickerTabActivity.create(activity, false);
        activity.startActivityForResult(intent, 4101);
    }

    /**
     * Because this is called from a click on the UI thread, runOnUiThread runs the export at once,
     * right after the wait dialog is requested.
     */
    final void showLoading() {
        this.loadingDialog = WaitDialogFragment.show(activity);
        activity.runOnUiThread(new ExportDrawRunnable(this));
    }

    /**
     * Renders v through its drawing cache and returns a copy, or null when no cache bitmap can be
     * built; on success the view's cache flag and background colour are restored.
     */
    Bitmap captureView(View v) {
        Bitmap bitmap;
        v.clearFocus();
        v.setPressed(false);
        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);

        // A cache built with a non-transparent background is discarded, so the rebuild uses the
        // transparent colour.
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            bitmap = null;
        } else {
            // Copied because destroyDrawingCache next frees the cache bitmap.
            bitmap = Bitmap.createBitmap(cacheBitmap);
            v.destroyDrawingCache();
            v.setWillNotCacheDrawing(willNotCache);
            v.setDrawingCacheBackgroundColor(color);
        }
        return bitmap;
    }

    @Override
    public void onClick(TouchDrawItem item, TouchDrawItem.DownState state) {

        // Only the REMOVE state deletes the item; other states are ignored here.
        if (state == TouchDrawItem.DownState.REMOVE) {
            drawLayout.removeView(item);
        }
    }

    /**
     * Touching a sticker's body selects it. Both flip buttons follow the text check: a text sticker
     * is not flipped.
     */
    @Override
    public void onTouchDown(TouchDrawItem item, TouchDrawItem.DownState state) {

        if (state == TouchDrawItem.DownState.WIDGET) {
            drawLayout.setCurrent(item);
            boolean canEdit = item.getType() != TouchDrawItem.StickerType.TEXT;
            hFlipButton.setEnabled(canEdit);
            vFlipButton.setEnabled(canEdit);
        }
    }

    @Override
    public void onTouchUp(TouchDrawItem item, TouchDrawItem.DownState state) {

    }

    /**
     * A filter is applied only when none is set yet or its class differs from the current one:
     * choosing two filters of the same class in a row keeps the first, and passing null once a
     * filter is set changes nothing.
     */
    public void setFilter(GPUImageFilter filter) {
        if (this.filter == null || (filter != null && !this.filter.getClass().equals(filter.getClass()))) {
            this.filter = filter;
            imageView.setFilter(this.filter);
            filterAdjuster = new FilterPicker.FilterAdjuster(this.filter);
            // Every newly applied filter starts at adjuster level 30, and requestRender redraws
            // the image with it.
            filterAdjuster.adjust(30);
            imageView.requestRender();
        }
    }

    /**
     * Request codes match the starters below: 4097 camera, 4098 album, 4099 crop, 4100 text
     * sticker, 4101 sticker picker, 4102 online background. Only RESULT_OK is handled, so cancelled
     * results are ignored.
     */
    public void handleActivityResult(int requestCode, int responseCode, Intent data) {
        switch (requestCode) {
            // photo taken with the camera
            case 4097:
                if (responseCode == Activity.RESULT_OK) {
                    // The camera wrote to temp.jpg at the external storage root, the same path
                    // takePhoto passed as output.
                    cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.jpg")));
                }
                break;
            // image picked from the album
            case 4098:
                if (responseCode == Activity.RESULT_OK) {
                    // The album returns the picked image's Uri in the result intent.
                    cropImage(data.getData());
                }
                break;
            //裁剪图片
            case 4099:
                // The crop activity wrote to tempFile; an IO failure is only printed.
                if (responseCode == Activity.RESULT_OK) {
                    try {
                        applyTempImage();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs whether applying succeeded or threw, so the background popup closes
                        // either way.
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                }
                break;
            case 4100:
                if (responseCode == Activity.RESULT_OK) {
                    Logger.debug(tag, "create text");
                    Uri uri = data.getData();
                    // Text stickers get a null Sticker, so they stay out of the stickers list.
                    addStickerFromUri(uri, null, TouchDrawItem.StickerType.TEXT);
                }
                break;
            case 4101:

                if (responseCode == Activity.RESULT_OK) {
                    Sticker sticker = data.getParcelableExtra("sticker");
                    if (sticker == null) {
                        Toast.makeText(activity, "不能选择贴纸", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        addStickerFromUri(Uri.parse(sticker.getUrl()), sticker,
                                TouchDrawItem.StickerType.BITMAP);
                    }
                }
                break;
            case 4102:
                if (responseCode == Activity.RESULT_OK) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    if (data != null) {
                        Background bg = data.getParcelableExtra("background");
                        // The chosen background's id replaces any bid in the activity's intent,
                        // the same extra that onUploadResponse writes.
                        int bid = bg.getBid();
                        activity.getIntent().putExtra("bid", bid);
                        Bitmap bitmap = ServiceFactory.loadBitmap(activity, bg.getUrl());
                        if (bitmap != null) {
                            // Scaled to the view's current size with filtering off, so the
                            // background fills the view exactly.
                            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, imageView.getWidth(), imageView.getHeight(), false);
                            this.imageView.getGPUImage().deleteImage();
                            this.imageView.setImage(newBitmap);
                        } else {
                            Toast.makeText(activity, "不再载入图片", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(activity, "不再载入图片", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
        }
    }

    final void openTextSticker() {
        Intent intent = new Intent(activity, CreateTextStickerActivity.class);
        activity.startActivityForResult(intent, 4100);
    }

    final void showBackgroundMenu() {
        showBackgroundPopup();
    }

    /**
     * Builds a new focusable popup from pop_sticker_tab each time, anchored at the bottom of the
     * content view, with cancel, camera, online and album buttons.
     */
    private void showBackgroundPopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.pop_sticker_tab, null, false);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new CancelPopupListener(this));

        view.findViewById(R.id.btn_camera).setOnClickListener(new CameraListener(this));
        view.findViewById(R.id.btn_online).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_online).setOnClickListener(new OnlineBackgroundListener(this));

        view.findViewById(R.id.btn_album).setOnClickListener(new AlbumListener(this));

        popupWindow.setAnimationStyle(R.style.ShareDialogAnimation);
        // Gives the popup a background drawable so that touches outside it can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content),
                Gravity.BOTTOM, 0, 0);
    }

    final void openOnlineBackgrounds() {
        Intent intent = OnLineBackgroundActivity.create(activity, false);
        activity.startActivityForResult(intent, 4102);
    }

    /**
     * The photo is written to temp.jpg at the external storage root; the 4097 result branch builds
     * the same path, so the two must stay equal.
     */
    final void takePhoto() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "temp.jpg"));

        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(openCameraIntent, 4097);
    }

    final void pickFromAlbum() {
        Intent intent = new Intent(
                Intent.ACTION_PICK, null);

        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        activity.startActivityForResult(intent, 4098);
    }

    /**
     * Asks the camera crop activity for a square crop sized by the screen_width dimension, written
     * to a fresh tempFile rather than returned in the intent; the result arrives as 4099.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        float width = activity.getResources().getDimension(R.dimen.screen_width);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", width);
        intent.putExtra("return-data", false);
        tempFile = new File(cacheDir, this.createImageFileName());

        intent.putExtra("output", Uri.fromFile(tempFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, 4099);
    }

    @Override
    public void onRemoved(TouchDrawLayout container, TouchDrawItem remove) {

        // Reads the layout's current item after the removal to decide whether copy and flip still
        // apply.
        boolean canEdit = drawLayout.getCurrent().getType() != TouchDrawItem.StickerType.TEXT;
        boolean widget = container.getChildCount() > 0 && canEdit;
        // Sinking needs at least two items; with one left, sink turns off while copy stays on if
        // that item is not text.
        sinkButton.setEnabled(container.getChildCount() > 1);
        copyButton.setEnabled(widget);
        hFlipButton.setEnabled(widget && canEdit);
        vFlipButton.setEnabled(widget && canEdit);

        Object tag = remove.getTag();
        if (tag != null) {
            stickers.remove(tag);
        }
    }

    @Override
    public void onAdded(TouchDrawLayout container, TouchDrawItem add) {

        // Both flip buttons are updated here and in onRemoved.
        boolean canEdit = drawLayout.getCurrent().getType() != TouchDrawItem.StickerType.TEXT;
        // Unlike onRemoved, copy is enabled for any count above zero, text included; the first
        // sticker gives a count of 1, so sink stays off and copy turns on.
        boolean widget = container.getChildCount() > 0;
        sinkButton.setEnabled(container.getChildCount() > 1);
        copyButton.setEnabled(widget);
        hFlipButton.setEnabled(widget && canEdit);
        vFlipButton.setEnabled(widget && canEdit);

        Object tag = add.getTag();
        if (tag != null) {
            stickers.add((Sticker) tag);
        }

    }

    @Override
    public void start() {

    }

    /**
     * A code of 20000 puts the server's bid into the activity's intent; any other code leaves the
     * previous bid.
     */
    public void onUploadResponse(UploadBackgroundResponse uploadBackgroundResponse, Response response) {

        if (uploadBackgroundResponse.getCode() == 20000) {
            activity.getIntent().putExtra("bid", uploadBackgroundResponse.getData().getBid());
            Logger.debug(tag, "bid put" + uploadBackgroundResponse.getData().getBid());
        }

    }

    @Override
    public void failure(HNetError hNetError) {

        // Upload errors are reported through ErrorHandler; the displayed background stays.
        ErrorHandler.handle(activity, hNetError);
    }

    @Override
    public void end() {

    }
}
