/*
 * Asks the server whether a newer build exists and offers to download it. checkUpdate sends the
 * installed version code and channel id through SystemService, with this object as the async
 * callback. success hands the body to handleResponse, which on an offered update shows a
 * ConfirmDialog. That dialog's negative button runs DownloadStarter and its positive button only
 * dismisses. Other result codes raise a toast only when showToast was set, and network failures
 * are only printed.
 */
package zenvenia.ketie.app.client.android.d;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.response.CheckUpdateResponse;
import zenvenia.ketie.app.client.android.network2.service.SystemService;
import zenvenia.ketie.app.client.android.view.dialog.ConfirmDialog;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class UpdateChecker implements ConfirmDialog.PositiveButtonListener, Callback<CheckUpdateResponse> {

    /**
     * Package-private so that DownloadStarter can build its progress dialog on the same activity.
     */
    final Activity activity;
    private final boolean showToast;
    private final SystemService systemService;


    @Override
    public void success(CheckUpdateResponse updateResponse, Response response) {
        handleResponse(updateResponse, response);
    }

    public UpdateChecker(Activity activity, boolean showToast) {
        this.activity = activity;
        this.showToast = showToast;
        systemService = ServiceFactory.create(SystemService.class);
    }

    public void checkUpdate() {

        PackageInfo pInfo;
        try {
            pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            int versionCode = pInfo.versionCode;
            // A missing meta-data bundle gives channel 0, and a bundle without CHANNEL_ID also
            // yields 0 through Bundle.getInt's default.
            int channelId = info.metaData == null ? 0 : info.metaData.getInt("CHANNEL_ID");
            systemService.checkUpdate(versionCode, channelId, this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPositiveClick(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }



    @Override
    public String positiveText() {

        return "否";
    }

    @Override
    public void start() {
    }

    public void handleResponse(CheckUpdateResponse response, Response rawResponse) {

        int code = response.getCode();
        String msg = response.getMsg();

        // Only code 20000 opens the dialog, and getData must then carry the download URL; 60004
        // and every other code lead to the same optional toast of the server's message.
        if (code == 20000) {
            String url = response.getData().getUrl();
            ConfirmDialog dialog = ConfirmDialog.newInstance("更新提示",
                    "有新版本是否更新");
            dialog.setNegativeListener(new DownloadStarter(this, url));
            dialog.setCallback(this);
            dialog.show(activity.getFragmentManager(), "updateDialog");

        } else if (code == 60004) {
            if (showToast) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (showToast) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void failure(HNetError hNetError) {
        hNetError.printStackTrace();
    }

    @Override
    public void end() {
    }
}
