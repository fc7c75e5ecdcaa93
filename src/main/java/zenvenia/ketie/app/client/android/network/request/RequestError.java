package zenvenia.ketie.app.client.android.network.request;

/**
 * What the old network client (before network2) handed its ResponseListener beside a failure or
 * an answer. Its callers only pass it on, so it carries nothing more.
 */
public class RequestError {
}
