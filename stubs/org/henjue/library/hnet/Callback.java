// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet;

import org.henjue.library.hnet.exception.HNetError;

/** Result of an asynchronous call; every method runs on the main thread: start, success or failure, end. */
public interface Callback<T> {
    void start();

    void success(T t, Response response);

    void failure(HNetError error);

    void end();
}
