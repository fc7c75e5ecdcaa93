/*
 * Answer whose data carries only an int bid, which reads 0 when the server leaves it out.
 */
package zenvenia.ketie.app.client.android.network2.response.feed;

import zenvenia.ketie.app.client.android.network2.response.Response;

public class UploadBackgroundResponse extends Response {
    private DataNode data;

    public DataNode getData() {
        return data;
    }

    public static class DataNode {
        private int bid;

        public int getBid() {
            return bid;
        }
    }
}
