// Stand-in for the third-party sign-in and sharing library org.henjue.library.share, written for
// this project: only what the app calls.
package org.henjue.library.share;

public class Type {
    public enum Platform {
        QQ, WEIBO, WEIXIN
    }
}
