package zenvenia.ketie.app.client.android.model.common;

/**
 * A timeline banner: its picture (focus) and the page a tap opens (content).
 */
public class Banner {
    private String focus;
    private String content;

    public String getFocus() {
        return focus;
    }

    public String getContent() {
        return content;
    }
}
