// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet.anntoation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names a form field, multipart part or query parameter; null arguments are skipped. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Part {
    String value();
}
