// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet.typed;

import java.nio.charset.StandardCharsets;

/** A string sent as text/plain in UTF-8. */
public class TypedString extends TypedByteArray {
    public TypedString(String string) {
        super("text/plain; charset=UTF-8", string.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return new String(getBytes(), StandardCharsets.UTF_8);
    }
}
