/*
 * Immutable holder filled once in its constructor; AppSession builds it from stored preferences
 * and writes its three fields back.
 */
package zenvenia.ketie.app.client.android.session;

/**
 * A third-party account's sign-in: its open id, its token and when that expires.
 */
public class AccessToken {
    public final String openId;
    public final String token;
    public final long expiresTime;

    public AccessToken(String openId, String token, long expiresTime) {
        this.openId = openId;
        this.token = token;
        this.expiresTime = expiresTime;
    }
}
