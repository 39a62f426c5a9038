/*
 * Holds two permission names as string constants in a nested permission class.
 */
package com.ralteren.chatwithme;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.easemob.chatuidemo.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.ralteren.chatwithme.permission.JPUSH_MESSAGE";
    }
}
