// Stand-in for Fresco's supplier interface (com.facebook.common.internal.Supplier), written for
// this project.
package com.facebook.common.internal;

public interface Supplier<T> {
    T get();
}
