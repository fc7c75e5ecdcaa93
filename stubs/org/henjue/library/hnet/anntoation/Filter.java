// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet.anntoation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.henjue.library.hnet.RequestFilter;

/** A new instance of the filter (no-arg constructor) sees each call of the method. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Filter {
    Class<? extends RequestFilter> value();
}
