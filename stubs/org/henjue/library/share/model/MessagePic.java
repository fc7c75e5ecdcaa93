// Stand-in for the third-party sign-in and sharing library org.henjue.library.share, written for
// this project: a picture shared on its own (a url or a file path).
package org.henjue.library.share.model;

public class MessagePic implements ShareMessage {
    private final String image;

    public MessagePic(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    @Override public String toString() {
        return "MessagePic{" + image + "}";
    }
}
