/*
 * Default HNet Callback for calls answered with a bare code and message. success casts the
 * converted body to ToastResponse and runs it through handleResponse, onToastResponse and
 * handleToastResponse down to handleResult. A subclass overriding any one step therefore decides
 * whether the later steps, and the toast, still run. Failures go to ErrorHandler with the same
 * context; start and end do nothing.
 */
package zenvenia.ketie.app.client.android.network2.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.ToastResponse;

/**
 * A callback whose answer is only a code and a message, which it shows: the message given to it
 * for a success, if any, else the server's. Subclasses take over the answer under any of the
 * handler's four names (handleResponse, onToastResponse, handleToastResponse, handleResult), each
 * passing on to the next, and the last showing the message; failures go to ErrorHandler.
 */
public class ToastCallback implements Callback {
    protected final Context context;
    private final String successMessage;

    public ToastCallback(Context context) {
        this(context, null);
    }

    public ToastCallback(Context context, String successMessage) {
        this.context = context;
        this.successMessage = successMessage;
    }

    @Override public void start() {
    }

    @Override public void success(Object toastResponse, Response response) {
        // The cast throws ClassCastException if the service's answer type is not a ToastResponse.
        success((ToastResponse) toastResponse, response);
    }

    public void success(ToastResponse toastResponse, Response response) {
        handleResponse(toastResponse, response);
    }

    public void handleResponse(ToastResponse toastResponse, Response response) {
        onToastResponse(toastResponse, response);
    }

    public void onToastResponse(ToastResponse toastResponse, Response response) {
        handleToastResponse(toastResponse, response);
    }

    public void handleToastResponse(ToastResponse toastResponse, Response response) {
        handleResult(toastResponse, response);
    }

    public void handleResult(ToastResponse toastResponse, Response response) {
        // The custom success text replaces the server's only when the code is 20000. For example,
        // code 40001 always shows the server's msg, and an empty msg shows no toast at all.
        String message = toastResponse.getCode() == 20000 && successMessage != null
                ? successMessage : toastResponse.getMsg();
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override public void failure(HNetError error) {
        ErrorHandler.handle(context, error);
    }

    @Override public void end() {
    }
}
