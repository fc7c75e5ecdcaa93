// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet.exception;

import java.io.IOException;

import org.henjue.library.hnet.Response;

/** Why a call failed; getResponse() is null unless the server answered. */
public class HNetError extends RuntimeException {

    /** NETWORK: I/O failed; CONVERSION: body unreadable as the wanted type; HTTP: status not 2xx. */
    public enum Kind { NETWORK, CONVERSION, HTTP, UNEXPECTED }

    private final String url;
    private final Response response;
    private final Kind kind;

    protected HNetError(String message, String url, Response response, Kind kind, Throwable cause) {
        super(message, cause);
        this.url = url;
        this.response = response;
        this.kind = kind;
    }

    public static HNetError networkError(String url, IOException e) {
        return new HNetError("NETWORK error for " + url + ": " + e, url, null, Kind.NETWORK, e);
    }

    public static HNetError conversionError(String url, Response response, ConversionException e) {
        return new HNetError("CONVERSION error for " + url + ": " + e.getMessage(), url, response, Kind.CONVERSION, e);
    }

    public static HNetError httpError(String url, Response response) {
        String reason = response.getReason() == null ? "" : " " + response.getReason();
        return new HNetError("HTTP error for " + url + ": " + response.getStatus() + reason, url, response, Kind.HTTP, null);
    }

    public static HNetError unexpectedError(String url, Throwable t) {
        return new HNetError("UNEXPECTED error for " + url + ": " + t, url, null, Kind.UNEXPECTED, t);
    }

    public String getUrl() {
        return url;
    }

    public Response getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }
}
