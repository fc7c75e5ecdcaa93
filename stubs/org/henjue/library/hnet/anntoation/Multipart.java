// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet.anntoation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Sends the parameters as multipart/form-data. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Multipart {
}
