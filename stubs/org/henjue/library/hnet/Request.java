// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet;

import org.henjue.library.hnet.typed.TypedOutput;

/** A request handed to the ClientStack; the body is null for GET. */
public class Request {
    private final String method;
    private final String url;
    private final TypedOutput body;

    public Request(String method, String url, TypedOutput body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public TypedOutput getBody() {
        return body;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
