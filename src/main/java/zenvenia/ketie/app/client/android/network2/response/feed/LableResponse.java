/*
 * Gson reads the JSON array straight into data, with no DataNode in between; data is null when the
 * server sends none.
 */
package zenvenia.ketie.app.client.android.network2.response.feed;

import java.util.ArrayList;

import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.response.Response;

/**
 * The topic search's answer, whose data is a list.
 */
public class LableResponse extends Response {
    private ArrayList<Topic> data;

    public ArrayList<Topic> getData() {
        return data;
    }
}
