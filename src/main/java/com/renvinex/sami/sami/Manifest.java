/*
 * Declares one custom permission name, C2D_MESSAGE, as a compile-time constant.
 */
package com.renvinex.sami.sami;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ir.renvinex.noor.permission.C2D_MESSAGE";
    }
}
