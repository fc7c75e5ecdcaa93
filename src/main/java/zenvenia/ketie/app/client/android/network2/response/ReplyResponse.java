/*
 * Answer whose data pairs one PraiseItem, praise, with a reply list of ReplyItem. Absent keys
 * leave the matching field null, so callers must check before use.
 */
package zenvenia.ketie.app.client.android.network2.response;

import java.util.ArrayList;

import zenvenia.ketie.app.client.android.model.praise.PraiseItem;
import zenvenia.ketie.app.client.android.model.reply.ReplyItem;

public class ReplyResponse extends Response {
    private DataNode data;

    public DataNode getData() {
        return data;
    }

    public static class DataNode {
        private PraiseItem praise;
        private ArrayList<ReplyItem> reply;

        public PraiseItem getPraise() {
            return praise;
        }

        public ArrayList<ReplyItem> getReply() {
            return reply;
        }
    }
}
