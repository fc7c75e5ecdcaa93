/*
 * Base of every answer class; Gson sets code and msg, which stay 0 and null when the JSON lacks
 * them.
 */
package zenvenia.ketie.app.client.android.network2.response;

/**
 * What every answer of the API server carries: its code (20000 is success) and message.
 */
public class Response {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
