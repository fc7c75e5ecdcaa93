/*
 * Holds the sign-in state and moves it to and from the session preferences. getInstance builds a
 * new object from stored values on every call, and save writes each field back with apply. Changes
 * made to one instance therefore reach other callers only after save, and clear wipes every key.
 * Both constructors go through the first, which copies a third-party account into the flat fields
 * and sets userId equal to uid.
 */
package zenvenia.ketie.app.client.android.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import zenvenia.ketie.app.client.android.model.user.User;

/**
 * The signed-in person, kept in the app's preferences: the server's token and user id (read as
 * uid and as userId), the name and avatar the server knows, and for a third-party sign-in that
 * account (account, or platform, openId, accessToken and expiresIn). No token means nobody is
 * signed in.
 */
public class AppSession {
    private static final String PREFS = "session";

    public AccessToken account;
    public Object platform;
    public String openId;
    public String accessToken;
    public long expiresIn;
    public String token;
    public long uid;
    public long userId;
    public String name;
    public String avatar;
    public boolean pushOn;

    /**
     * A sign-in: the third-party account (null for a phone sign-in) with its profile, the platform
     * type (1 WeChat, 2 Weibo), then the server's token, user id, name and avatar. The
     * third-party profile is not kept: the server's name and avatar are the person's.
     */
    public AppSession(AccessToken account, String nickname, String headimgurl, int type,
                      String token, long uid, String name, String avatar) {
        this.account = account;
        if (account != null) {
            // The type is boxed into platform only when there is an account. A phone sign-in
            // leaves platform null, and save then stores 0 for it.
            platform = type;
            openId = account.openId;
            accessToken = account.token;
            expiresIn = account.expiresTime;
        }
        this.token = token;
        this.uid = uid;
        // userId always starts as a copy of uid. Only uid is saved, so userId is rebuilt from it
        // on every load.
        this.userId = uid;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * The same, from a third-party account's parts as an earlier session holds them.
     */
    public AppSession(Object platform, String openId, String accessToken, long expiresIn,
                      String token, long uid, String nickname, String headimg) {
        // An empty openId means no third-party account, so the tokens passed with it are dropped.
        // The 0 passed as type is then replaced, because platform is set directly below.
        this(TextUtils.isEmpty(openId) ? null : new AccessToken(openId, accessToken, expiresIn),
                null, null, 0, token, uid, nickname, headimg);
        this.platform = platform;
    }

    public static AppSession getInstance(Context context) {
        SharedPreferences prefs = prefs(context);
        // openId decides whether an account is rebuilt at all; without it, the stored accessToken
        // and expiresIn are ignored.
        String openId = prefs.getString("openId", null);
        AppSession session = new AppSession(
                openId == null ? null : new AccessToken(openId, prefs.getString("accessToken", null), prefs.getLong("expiresIn", 0)),
                null, null, prefs.getInt("platform", 0), prefs.getString("token", null),
                prefs.getLong("uid", 0), prefs.getString("name", null), prefs.getString("avatar", null));
        // pushOn is set separately because no constructor takes it; it reads false when it was
        // never saved.
        session.pushOn = prefs.getBoolean("pushOn", false);
        return session;
    }

    public static AppSession get(Context context) {
        return getInstance(context);
    }

    public static void clear(Context context) {
        // Removes every key in the session file, not just the token. Afterwards getInstance
        // returns an object with a null token, which the app treats as signed out.
        prefs(context).edit().clear().apply();
    }

    public void save(Context context) {
        // putString with null removes that key, so it reads back as null. A platform that is not a
        // boxed Integer is stored as 0.
        prefs(context).edit()
                .putString("openId", account == null ? null : account.openId)
                .putString("accessToken", account == null ? null : account.token)
                .putLong("expiresIn", account == null ? 0 : account.expiresTime)
                .putInt("platform", platform instanceof Integer ? (Integer) platform : 0)
                .putString("token", token)
                .putLong("uid", uid)
                .putString("name", name)
                .putString("avatar", avatar)
                .putBoolean("pushOn", pushOn)
                .apply();
    }

    /**
     * The signed-in person as the lists show people.
     */
    public User getUser() {
        // Builds a new User on each call, from uid, name and avatar only.
        return new User(uid, name, avatar);
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so every component reaches the same private preferences
        // file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
