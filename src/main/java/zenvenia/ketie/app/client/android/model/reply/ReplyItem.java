package zenvenia.ketie.app.client.android.model.reply;

import zenvenia.ketie.app.client.android.model.user.User;

/**
 * A reply to a work: type 1 is text (content is the text), type 2 is voice (content is the sound
 * file's address, voice its length).
 */
public class ReplyItem {
    private long id;
    private int uid;
    private int type;
    private String content;
    private Voice voice;
    private User user;
    private long datetime;

    public int getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public boolean isText() {
        return type == 1;
    }

    public Voice getVoice() {
        return voice;
    }

    public User getUser() {
        return user;
    }

    public long getDatetime() {
        return datetime;
    }

    public static class Voice {
        private int timeleng;

        public int getTimeleng() {
            return timeleng;
        }
    }
}
