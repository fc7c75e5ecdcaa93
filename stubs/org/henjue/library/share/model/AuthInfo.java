// Stand-in for the third-party sign-in and sharing library org.henjue.library.share, written for
// this project: only what the app calls.
package org.henjue.library.share.model;

/**
 * What a third-party sign-in hands back: the platform's token and the account's id, profile and
 * expiry.
 */
public class AuthInfo {
    public String token;
    public String id;
    public long expiresTime;
    public String nickname;
    public String headimgurl;
}
