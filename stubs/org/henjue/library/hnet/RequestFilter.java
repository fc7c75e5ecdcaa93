// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet;

/** Sees a request while it is assembled; facade.add adds a parameter to it. */
public interface RequestFilter {
    void onStart(RequestFacade facade);

    void onAdd(String name, Object value);

    void onComplite(RequestFacade facade);
}
