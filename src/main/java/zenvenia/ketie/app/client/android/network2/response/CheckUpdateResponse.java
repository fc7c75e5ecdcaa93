/*
 * Update-check answer whose data carries a single url; data is null when the server sends none.
 */
package zenvenia.ketie.app.client.android.network2.response;

public class CheckUpdateResponse extends Response {
    private DataNode data;

    public DataNode getData() {
        return data;
    }

    public static class DataNode {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
