/*
 * Callback interface with three hooks. Besides the JSON, onSuccess also gets a RequestError, named
 * as a warning. onError gets the Throwable together with a RequestError.
 */
package zenvenia.ketie.app.client.android.network;

import org.json.JSONObject;

import zenvenia.ketie.app.client.android.network.request.RequestError;

/**
 * Listener of the old network client (before network2): told when a request starts, fails, or
 * answers with its JSON.
 */
public interface ResponseListener {
    void showProgress();

    void onError(Throwable error, RequestError requestError);

    void onSuccess(JSONObject result, RequestError warnError);
}
