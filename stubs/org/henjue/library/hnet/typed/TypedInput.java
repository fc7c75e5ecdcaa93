// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet.typed;

import java.io.IOException;
import java.io.InputStream;

/** Binary data with a mime type that can be read. */
public interface TypedInput {
    String mimeType();

    /** Length in bytes, or -1 if unknown. */
    long length();

    InputStream in() throws IOException;
}
