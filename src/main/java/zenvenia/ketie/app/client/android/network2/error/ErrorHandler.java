/*
 * Sorts an HNet error by kind and reacts to each. HTTP errors go to the crash reporter and show a
 * toast, network errors are only printed, conversion errors are only reported, and any other kind
 * is reported with a toast. A null error is ignored.
 */
package zenvenia.ketie.app.client.android.network2.error;

import android.content.Context;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;

import org.henjue.library.hnet.exception.HNetError;

/**
 * 网络异常统一处理
 */
public class ErrorHandler {

    public static void handle(Context context, HNetError error) {
        if (error != null) {
            if (error.getKind() == HNetError.Kind.HTTP) {
                //服务器发生异常
                CrashReport.postCatchedException(error);
                Toast.makeText(context, "小可连接服务器出错了...", Toast.LENGTH_SHORT).show();
            } else if (error.getKind() == HNetError.Kind.NETWORK) {
                //网络连接问题
                error.printStackTrace();
            } else if (error.getKind() == HNetError.Kind.CONVERSION) {
                // Conversion failures are reported without any toast, so the user sees no message.
                CrashReport.postCatchedException(error);
            } else {
                //其他错误，信息打到Bugly
                CrashReport.postCatchedException(error);
                Toast.makeText(context, "运行出错啦...", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
