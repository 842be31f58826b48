/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.velsavex.mirrorselfie;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.velsavex.mirrorselfie.permission.C2D_MESSAGE";
    }
}
