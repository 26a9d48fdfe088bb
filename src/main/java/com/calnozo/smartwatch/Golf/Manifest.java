/*
 * Holds the package's custom permission name as a string constant.
 */
package com.calnozo.smartwatch.Golf;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.calnozo.smartwatch.Golf.permission.C2D_MESSAGE";
    }
}
