/*
 * Hooks into HNet's request building, but only onComplite acts: it appends a token parameter read
 * afresh from AppSession each time, so a sign-in or sign-out takes effect on the next request.
 */
package zenvenia.ketie.app.client.android.network2.http;

import android.content.Context;
import android.text.TextUtils;

import org.henjue.library.hnet.RequestFacade;
import org.henjue.library.hnet.RequestIntercept;

import zenvenia.ketie.app.client.android.session.AppSession;

/**
 * Tells the server who is asking: once someone is signed in, each request carries the token the
 * server gave them.
 */
public class RequestInterceptor implements RequestIntercept {
    private final Context context;

    public RequestInterceptor(Context context) {
        this.context = context;
    }

    @Override public void onStart(RequestFacade facade) {
    }

    @Override public void onAdd(String name, Object value) {
    }

    @Override public void onComplite(RequestFacade facade) {
        // getInstance rereads the preferences on every request; with no token stored, the
        // parameter is left out entirely.
        String token = AppSession.getInstance(context).token;
        if (!TextUtils.isEmpty(token)) {
            facade.add("token", token);
        }
    }
}
