// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet.exception;

/** A body could not be converted. */
public class ConversionException extends Exception {
    public ConversionException(String message) {
        super(message);
    }

    public ConversionException(Throwable cause) {
        super(cause);
    }

    public ConversionException(String message, Throwable cause) {
        super(message, cause);
    }
}
