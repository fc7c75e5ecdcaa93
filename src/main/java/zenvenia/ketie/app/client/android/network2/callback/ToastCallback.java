/*
 * Subclass that adds no behaviour, so callers in the callback package can use the http
 * ToastCallback under this package; both constructors pass straight through.
 */
package zenvenia.ketie.app.client.android.network2.callback;

import android.content.Context;

/**
 * The callers' name for network2.http.ToastCallback, the one the services take.
 */
public class ToastCallback extends zenvenia.ketie.app.client.android.network2.http.ToastCallback {
    public ToastCallback(Context context) {
        super(context);
    }

    public ToastCallback(Context context, String successMessage) {
        super(context, successMessage);
    }
}
