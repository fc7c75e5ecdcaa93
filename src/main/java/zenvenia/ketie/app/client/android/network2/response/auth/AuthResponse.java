/*
 * Sign-in answer whose data holds the server's token and uid, the nickname, headimg and the pushon
 * flag. A missing pushon reads false and a missing uid reads 0.
 */
package zenvenia.ketie.app.client.android.network2.response.auth;

import zenvenia.ketie.app.client.android.network2.response.Response;

public class AuthResponse extends Response {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String token;
        private long uid;
        private String nickname;
        private String headimg;
        private boolean pushon;

        public String getToken() {
            return token;
        }

        public long getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        /**
         * The getter is named pushOn, but the field must stay pushon, because Gson matches it to
         * the JSON key by that name.
         */
        public boolean pushOn() {
            return pushon;
        }
    }
}
