// Stand-in for the third-party sign-in and sharing library org.henjue.library.share, written for
// this project: what every message handed to ShareManager.share is.
package org.henjue.library.share.model;

public interface ShareMessage {
}
