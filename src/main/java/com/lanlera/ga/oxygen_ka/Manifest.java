/*
 * Holds the app's package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.lanlera.ga.oxygen_ka;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lanlera.ga.oxygen_ka.permission.C2D_MESSAGE";
    }
}
