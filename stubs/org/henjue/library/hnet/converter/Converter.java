// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet.converter;

import java.lang.reflect.Type;

import org.henjue.library.hnet.exception.ConversionException;
import org.henjue.library.hnet.typed.TypedInput;
import org.henjue.library.hnet.typed.TypedOutput;

/** Turns response bodies into objects of the wanted type, and objects into bodies. */
public interface Converter {
    Object fromBody(TypedInput body, Type type) throws ConversionException;

    TypedOutput toBody(Object object);
}
