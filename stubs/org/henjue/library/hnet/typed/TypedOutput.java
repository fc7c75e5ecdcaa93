// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet.typed;

import java.io.IOException;
import java.io.OutputStream;

/** Binary data with a mime type that can be written; fileName may be null. */
public interface TypedOutput {
    String fileName();

    String mimeType();

    /** Length in bytes, or -1 if unknown. */
    long length();

    void writeTo(OutputStream out) throws IOException;
}
