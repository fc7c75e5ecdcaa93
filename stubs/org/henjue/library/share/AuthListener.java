// Stand-in for the third-party sign-in and sharing library org.henjue.library.share, written for
// this project: only what the app calls.
package org.henjue.library.share;

import org.henjue.library.share.model.AuthInfo;

public interface AuthListener {
    void onComplete(AuthInfo info);

    void onError();

    void onCancel();
}
