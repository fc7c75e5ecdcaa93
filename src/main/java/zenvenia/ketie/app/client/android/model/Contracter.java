package zenvenia.ketie.app.client.android.model;

/**
 * A contact from the phone, sent to find friends who use the app.
 */
public class Contracter {
    private String name;
    private String mobilephone;

    public void setName(String name) {
        this.name = name;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }
}
