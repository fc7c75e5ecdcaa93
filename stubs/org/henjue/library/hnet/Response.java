// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet;

import org.henjue.library.hnet.typed.TypedInput;

/** An HTTP answer as produced by a ClientStack. */
public class Response {
    private final String url;
    private final int status;
    private final String reason;
    private final TypedInput body;

    public Response(String url, int status, String reason, TypedInput body) {
        this.url = url;
        this.status = status;
        this.reason = reason;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public TypedInput getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "Response{" + status + " " + reason + ", " + url + "}";
    }
}
