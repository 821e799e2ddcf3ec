/*
 * Holds the fully qualified name of one app-defined permission as a constant.
 */
package com.evvivo.ibraceletplus.himove;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.evvivo.ibraceletplus.himove.permission.JPUSH_MESSAGE";
    }
}
