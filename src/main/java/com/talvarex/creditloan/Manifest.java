/*
 * Exposes a single permission name as a compile-time string constant, nested under a class named
 * for its kind.
 */
package com.talvarex.creditloan;

public final class Manifest {
    public static final class permission {
        public static final String creditloan = "getui.permission.GetuiService.com.talvarex.creditloan";
    }
}
