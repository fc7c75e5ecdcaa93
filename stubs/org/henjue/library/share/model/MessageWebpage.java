// Stand-in for the third-party sign-in and sharing library org.henjue.library.share, written for
// this project: a link shared with its title, text and picture (a url or a file path).
package org.henjue.library.share.model;

public class MessageWebpage implements ShareMessage {
    private final String title;
    private final String description;
    private final String url;
    private final String image;

    public MessageWebpage(String title, String description, String url, String image) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    @Override public String toString() {
        return "MessageWebpage{" + title + ", " + description + ", " + url + ", " + image + "}";
    }
}
