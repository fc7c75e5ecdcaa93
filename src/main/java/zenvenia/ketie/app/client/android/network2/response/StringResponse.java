/*
 * Answer whose data is a single string rather than an object.
 */
package zenvenia.ketie.app.client.android.network2.response;

public class StringResponse extends Response {
    private String data;

    public String getData() {
        return data;
    }
}
