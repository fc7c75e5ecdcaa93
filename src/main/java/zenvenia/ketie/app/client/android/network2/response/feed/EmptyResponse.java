/*
 * Answer for calls whose result is only the inherited code and msg.
 */
package zenvenia.ketie.app.client.android.network2.response.feed;

import zenvenia.ketie.app.client.android.network2.response.Response;

public class EmptyResponse extends Response {
}
