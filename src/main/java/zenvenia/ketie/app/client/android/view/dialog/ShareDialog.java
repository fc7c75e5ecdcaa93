/*
 * A dialog fragment pinned to the bottom of the screen that shares a works item or a topic to QQ
 * Zone, Weibo and WeChat, and can save, report or delete the item. Callers build it with
 * newInstance or newInstanceWithOptions, which pack the arguments and option flags into a Bundle.
 * onViewCreated reads them back, decides which buttons show and starts loading the image with this
 * fragment as the Picasso Target. The fragment is also the network callback for report and delete:
 * start() and end() show and hide a wait layer, and success() hands the response to handleResult.
 * imageReady gates saving and WeChat sharing.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import zenvenia.ketie.app.client.android.KApplication;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.component.ImageSaver;
import zenvenia.ketie.app.client.android.h.FileUtils;
import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TimelineResponse;
import zenvenia.ketie.app.client.android.network2.service.DeleteService;
import zenvenia.ketie.app.client.android.network2.service.ReportService;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;
import org.henjue.library.share.Type;
import org.henjue.library.share.manager.ShareFactory;
import org.henjue.library.share.model.MessageWebpage;

public class ShareDialog extends DialogFragment
        implements IWeiboHandler.Response, Target, Callback<TimelineResponse> {

    private static final String TAG = ShareDialog.class.getName();

    /**
     * 分享类型
     */
    public enum ShareType {
        WORKS, TOPIC
    }

    /**
     * 分享选项
     */
    public static final class ShareOptions {

        /**
         * A bit set of the FLAG_ALLOW_* constants. The public constructor leaves it at 0, which
         * makes every allow check false.
         */
        private int flags = 0;

        /**
         * Each check tests one bit: flags 0x5 (save and report) give true here and for report, but
         * false for delete.
         */
        boolean allowSaveLocal(){
            return (flags & FLAG_ALLOW_SAVE) != 0;
        }

        boolean allowDelete(){
            return (flags & FLAG_ALLOW_DELETE) != 0;
        }

        boolean allowReport(){
            return (flags & FLAG_ALLOW_REPORT) != 0;
        }

        /**
         * Private, so only this class builds options from raw bits, as newInstance and
         * onViewCreated do.
         */
        private ShareOptions(int flags) {
            this.flags = flags;
        }

        public ShareOptions() {
        }
    }

    /** 允许保存到本地 */
    public static final int FLAG_ALLOW_SAVE = 0x1;
    /** 允许删除 */
    public static final int FLAG_ALLOW_DELETE = 0x2;
    /** 允许举报 */
    public static final int FLAG_ALLOW_REPORT = 0x4;

    /**
     * Server id of the shared item, sent by both report and delete.
     */
    private long itemId;
    /**
     * The item's owner, compared with the session user to choose between showing delete and
     * showing report.
     */
    private long userId;
    /**
     * Sent as the content of a report.
     */
    private String shareText;
    String imageUrl;
    /** Kept for ShareThumbnailTask, which may run after the panel has left its activity. */
    KApplication app;

    Bitmap shareBitmap;
    /**
     * An empty file created in the cache dir for each view. saveLocal decodes whatever it holds,
     * and onDismiss schedules it for deletion.
     */
    File cacheFile;

    /**
     * onViewCreated sets this true when there is no remote image to fetch. While it is false,
     * saveLocal and ShareToWeiXin only show a please-wait toast.
     */
    boolean imageReady = false;


    @InjectView(R.id.SaveLocal) TextView mSaveLocal;//保存本地
    @InjectView(R.id.report) TextView mReport;//投诉
    @InjectView(R.id.deleteWoks) TextView mDeleteWoks;//删除作品
    @InjectView(R.id.content) GridLayout mContent;
    @InjectView(R.id.publishWorks) ImageView mPublishWorks;
    @InjectView(R.id.weixin)
    TextView mWeixin;
    @InjectView(R.id.qqRoom)
    TextView mQqRoom;
    @InjectView(R.id.fridens)
    TextView mFridens;
    @InjectView(R.id.sina)
    TextView mSina;
    /**
     * Shown by onPrepareLoad and start(), and dismissed by onBitmapFailed and end().
     */
    WaitDialogFragment loadingDialog;//加载层

    /**
     * Values supplied by the caller. newInstanceWithOptions copies them into the fragment's
     * argument Bundle, so they are read back from there rather than kept in this object.
     */
    public static class ShareArguments {
        public final ShareType shareType;
        public final long itemId;
        public final long userId;
        public final String text;
        public final String imageUrl;

        public ShareArguments(ShareType shareType, long itemId, long userId, String text, String imageUrl) {
            this.shareType = shareType;
            this.itemId = itemId;
            this.userId = userId;
            this.text = text;
            this.imageUrl = imageUrl;
        }

    }

    /**
     * 分享结果回调的接口
     */
    public static interface ShareResultListener {

        /**
         * 举报成功的回调
         *
         * @see #onDeleteComplite(zenvenia.ketie.app.client.android.view.dialog.ShareDialog)
         *
         * @param dialog 此对话框实例
         */
        void onReportComplite(ShareDialog dialog);

        /**
         * 删除成功的回调
         *
         * @see #onReportComplite(zenvenia.ketie.app.client.android.view.dialog.ShareDialog)
         *
         * @param dialog 此对话框实例
         */
        void onDeleteComplite(ShareDialog dialog);
    }

    /**
     * Receives both report and delete responses. handleResult tells them apart by the request URL.
     */
    @Override
    public void success(TimelineResponse timelineResponse, Response response) {
        handleResult(timelineResponse,response);
    }

    @Override
    public void failure(HNetError error) {
        // Leaves showing the error to ErrorHandler, using the host activity.
        ErrorHandler.handle(getActivity(), error);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        switch (baseResponse.errCode){
            case WBConstants.ErrorCode.ERR_OK:
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields through the injector's reset, because the fragment can
        // outlive its views.
        ButterKnife.reset(this);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Hands the decoded bitmap to ShareThumbnailTask on a new thread, so that work stays off
        // the UI thread where Picasso delivers it.
        new Thread(new ShareThumbnailTask(this, bitmap)).start();
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // The null check covers a failure when no wait layer was shown.
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Logger.errorFormat(ShareDialog.class.getSimpleName(), "onBitmapFailed");
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Shows the wait layer while Picasso fetches the image.
        loadingDialog = WaitDialogFragment.show(getActivity());
        Logger.errorFormat(ShareDialog.class.getSimpleName(), "onPrepareLoad");
    }

    /**
     * 创建一个新的分享对话窗口实例，该实例拥有默认的分享选项
     * @see #newInstanceWithOptions(zenvenia.ketie.app.client.android.view.dialog.ShareDialog.ShareArguments, zenvenia.ketie.app.client.android.view.dialog.ShareDialog.ShareOptions)
     */
    public static ShareDialog newInstance(ShareArguments arguments) {
        // Save, delete and report are all allowed; which of delete and report shows depends on
        // whose item it is.
        return newInstanceWithOptions(arguments, new ShareOptions(FLAG_ALLOW_SAVE | FLAG_ALLOW_DELETE | FLAG_ALLOW_REPORT));
    }


    public static void show(Activity activity, ShareArguments arguments) {
        // Uses the framework fragment manager, matching android.app.DialogFragment, and the tag
        // sharedialog.
        newInstance(arguments).show(activity.getFragmentManager(), "sharedialog");
    }


    public static ShareDialog newInstanceWithOptions(ShareArguments arguments, ShareOptions options) {
        ShareDialog shareDialog = new ShareDialog();
        Bundle bundle = new Bundle();
        // These keys must match the ones onViewCreated reads back.
        bundle.putLong("id", arguments.itemId);
        bundle.putLong("uid", arguments.userId);
        bundle.putString("content", arguments.text);
        bundle.putString("img_url", arguments.imageUrl);
        bundle.putInt("options", options.flags);
        // Stored by enum name and parsed again with ShareType.valueOf; a null shareType throws
        // here.
        bundle.putString("shareType", arguments.shareType.name());
        shareDialog.setArguments(bundle);
        return shareDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Named after the current time in milliseconds with a .png suffix, so each creation of the
        // view gets a new file.
        cacheFile = new File(getActivity().getCacheDir(),System.currentTimeMillis()+".png");
        if(!cacheFile.exists()) {
            try {
                // A failure here is only printed. saveLocal checks exists() before it reads the
                // file.
                cacheFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Set before the dialog is shown, so its window animation is ShareDialogAnimation.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ShareDialogAnimation;
        View view = inflater.inflate(R.layout.pop_share_view, container, false);
        // Binds views and clicks through ShareDialog$$ViewInjector, which must come after inflate
        // because the lookups search the inflated view.
        ButterKnife.inject(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        itemId = bundle.getLong("id");
        userId = bundle.getLong("uid");
        shareText = bundle.getString("content");
        imageUrl = bundle.getString("img_url");
        // valueOf throws if the stored name matches no ShareType.
        ShareType shareType = ShareType.valueOf(bundle.getString("shareType"));

        // A WORKS share of another user's item hides delete and shows report if it is allowed. A
        // WORKS share of the user's own item hides report and shows delete if it is allowed.
        ShareOptions shareOptions = new ShareOptions(bundle.getInt("options"));

        // 根据参数判断哪些item需要隐藏
        // 是否删除按钮
        boolean hideDelete = !shareOptions.allowDelete();
        // 是否举报按钮
        boolean hideReport = !shareOptions.allowReport();
        // 是否信保存到本地按钮
        boolean hideDownload = !shareOptions.allowSaveLocal();

        // 举报和删除只存在一个
        if(AppSession.getInstance(getActivity()).userId != userId && shareType == ShareType.WORKS) {
            mDeleteWoks.setVisibility(View.GONE);
            mReport.setVisibility(hideReport ? View.GONE : View.VISIBLE);
        }else if (shareType == ShareType.WORKS){
            mDeleteWoks.setVisibility(hideDelete ? View.GONE : View.VISIBLE);
            mReport.setVisibility(View.GONE);
        }

        // 保存到本地只出现在作品分享中
        if(hideDownload || shareType == ShareType.TOPIC) {
            // Save stays visible for WORKS with FLAG_ALLOW_SAVE. Leaving it out or sharing a TOPIC
            // hides it.
            mSaveLocal.setVisibility(View.GONE);
        }

        // 话题分享时隐藏举报所在的一行
        if(shareType == ShareType.TOPIC) {
            // Hides the parent of the report view, so everything in that row goes with it, and
            // shrinks the grid to one row.
            View parent = (View) mReport.getParent();
            parent.setVisibility(View.GONE);
            mContent.setRowCount(1);
        }

        //先判断图片网址是否有效
        if (imageUrl != null && (imageUrl.startsWith("http")||imageUrl.startsWith("ftp"))) {
            ServiceFactory.loadImage(getActivity(), imageUrl, this, 300);
        }else {
            imageReady = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, for the style to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ShareDialogStyle);
        app = ((KApplication)getActivity().getApplication());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // deleteOnExit removes the file only when the VM exits, not at the moment of dismissal.
        cacheFile.deleteOnExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pins the panel to the bottom of the screen each time it resumes.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }





    // QQ QZone
    @OnClick(R.id.qqRoom)
    public void qzone(View v) {
        // Does not check imageReady and sends imageUrl as it was given, which may be null.
        ShareFactory.create(getActivity(), Type.Platform.QQ).share(new MessageWebpage("#我的图片会说话# 我用示例相机创作了一张很赞的照片",
                "#我的图片会说话# 我用示例相机创作了一张很赞的照片",
                "http://www.photo-app.example",
                imageUrl), 0);
        dismiss();
    }

    @OnClick(R.id.SaveLocal)
    void saveLocal(View view) {
        // The same readiness guard as ShareToWeiXin uses.
        if(!imageReady) {
            Toast.makeText(getActivity(), "还未准备完成，请稍后...", Toast.LENGTH_SHORT).show();
        }else {
            Uri uri = null;
            try {
                if(cacheFile.exists()) {
                    // Decodes the cached PNG and stores it through ImageSaver under the current
                    // milliseconds as its name. If the file is gone, uri stays null.
                    uri = ImageSaver.saveBitmap(getActivity(),BitmapFactory.decodeStream(new FileInputStream(cacheFile)),System.currentTimeMillis()+"");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
            }
            // A null uri, whether from a missing file or from ImageSaver, leads to the failure
            // toast.
            if(uri != null) {
                Toast.makeText(getActivity(), "保存成功" + FileUtils.getPath(getActivity(), uri), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
            }

        }
    }





    // 举报
    @OnClick(R.id.report)
    public void report(View v){

        // The result arrives in success or failure with this dialog as callback. handleResult
        // treats any response URL without the delete path as a report.
        ServiceFactory.create(ReportService.class)
                .reportContent(itemId, "1", shareText, this);
    }

    // 删除
    @OnClick(R.id.deleteWoks)
    public void delete(View v){
        // handleResult takes the delete branch only when the response URL contains
        // /hall/deletenice.
        ServiceFactory.create(DeleteService.class).deleteNice(itemId, this);
    }

    // 分享到新浪微博
    @OnClick(R.id.sina)
    public void ShareToWeiBo(View view) {
        // Shares to Weibo without the readiness check, with an empty title and no link.
        ShareFactory.create(getActivity(), Type.Platform.WEIBO).share(new MessageWebpage( "",
                        "#我的图片会说话# 我用示例相机创作了一张很赞的照片",
                        null,
                        imageUrl),
                0);
        dismiss();//隐藏分享面板

    }

    // 微信好友和朋友圈
    @OnClick({R.id.fridens,R.id.weixin})
    public void ShareToWeiXin(View view) {
        // The share waits until imageReady is true and shows a please-wait toast until then.
        if(!imageReady) {
            Toast.makeText(getActivity(), "还未准备完成，请稍后...", Toast.LENGTH_SHORT).show();
        }else {
            Logger.info("ShareDialog", imageUrl);
            ShareFactory.create(getActivity(), Type.Platform.WEIXIN)
                    .share(new MessageWebpage("#我的图片会说话#",
                                    "#我的图片会说话#" +
                                    "我用示例相机创作了一张很赞的照片！@示例相机官微！http://short.example/share",
                            "http://short.example/share",
                            imageUrl),
                            view.getId() == R.id.weixin?0:1);//1:微信朋友圈
            dismiss();//隐藏分享面板

        }
    }


    /**
     * Skips the toast when the fragment is detached and getActivity() returns null.
     */
    private void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void showMessage(final String msg) {
        showToast(getActivity(), msg);
    }



    @Override
    public void start() {
        // Shows the wait layer when a report or delete request begins.
        loadingDialog = WaitDialogFragment.show(getActivity());
    }

    public void  handleResult(TimelineResponse response,Response r){
        if (response != null ) {
            int code = response.getCode();
            String url = r.getUrl();
            // Only code 20000 counts as success. Any other code, or a null response, shows
            // nothing.
            if(code==20000) {
                Activity activity = getActivity();
                if (url.contains("/hall/deletenice")) {
                    // The delete toast appears only when the host activity implements
                    // ShareResultListener, while the report toast below appears either way.
                    if (activity != null && activity instanceof ShareResultListener) {
                        showMessage("作品删除成功");
                        ((ShareResultListener) activity).onDeleteComplite(ShareDialog.this);
                    }
                } else {
                    showMessage("作品举报成功");
                    if (activity != null && activity instanceof ShareResultListener) {
                        ((ShareResultListener) activity).onReportComplite(ShareDialog.this);
                    }
                }
            }

        }
    }


    @Override
    public void end() {
        // loadingDialog is null if start() never ran.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

}
