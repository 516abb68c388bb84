/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package es.renleza.laranadetrespatasfull;

public final class Manifest
    {
        public static final class permission {
            public static final String C2D_MESSAGE = "es.renleza.laranadetrespatasfull.permission.C2D_MESSAGE";
        }
    }
