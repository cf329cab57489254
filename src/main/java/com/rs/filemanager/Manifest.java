/*
 * Holds one permission name as a string constant for use in code.
 */
package com.rs.filemanager;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE =
            "com.trendingapphub.filemanager.permission.C2D_MESSAGE";
    }
}
