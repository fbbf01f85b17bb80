/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.telravik.wcs;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.telravik.wcs.permission.C2D_MESSAGE";
    }
}
