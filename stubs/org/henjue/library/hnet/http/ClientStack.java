// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet.http;

import java.io.IOException;

import org.henjue.library.hnet.Request;
import org.henjue.library.hnet.Response;

/** Performs the actual HTTP exchange; supplied by the app. */
public interface ClientStack {
    Response execute(Request request) throws IOException;

    /** Asked for a ClientStack once per request. */
    interface Provider {
        ClientStack get();
    }
}
