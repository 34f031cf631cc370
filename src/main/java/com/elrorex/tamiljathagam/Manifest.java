/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.elrorex.tamiljathagam;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.elrorex.tamiljathagam.permission.C2D_MESSAGE";
    }
}
