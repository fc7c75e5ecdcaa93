// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet.anntoation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** HTTP GET to the given path; append: prefix the endpoint; intercept: run the RequestIntercept. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Get {
    String value();

    boolean append() default true;

    boolean intercept() default true;
}
