/*
 * Supplies a package-private compile-time boolean constant, set to false.
 */
package com.evvivo.ibraceletplus.himove;

class MyDebug {
    static final boolean LOG = false;
}
