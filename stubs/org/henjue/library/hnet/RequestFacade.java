// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet;

/** The request being assembled; added values follow the same rules as method parameters. */
public interface RequestFacade {
    void add(String name, Object value);
}
