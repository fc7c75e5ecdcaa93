/*
 * Timeline answer whose data holds a content list of Timeline entries, a banner list and a
 * PersonInfo user. Each stays null when the server leaves its key out, so a missing banner key
 * gives null, not an empty list.
 */
package zenvenia.ketie.app.client.android.network2.response;

import java.util.ArrayList;
import java.util.List;

import zenvenia.ketie.app.client.android.model.PersonInfo;
import zenvenia.ketie.app.client.android.model.common.Banner;
import zenvenia.ketie.app.client.android.model.timeline.Timeline;

public class TimelineResponse extends Response {
    private DataNode data;

    public DataNode getData() {
        return data;
    }

    public static class DataNode {
        private ArrayList<Timeline> content;
        private List<Banner> banner;
        private PersonInfo user;

        public ArrayList<Timeline> getContent() {
            return content;
        }

        public List<Banner> getBanner() {
            return banner;
        }

        public PersonInfo getUser() {
            return user;
        }
    }
}
