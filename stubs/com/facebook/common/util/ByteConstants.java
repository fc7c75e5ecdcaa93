// Stand-in for Fresco's byte size constants (com.facebook.common.util.ByteConstants), written for
// this project: only the size the project uses.
package com.facebook.common.util;

public class ByteConstants {
    public static final int MB = 1024 * 1024;
}
