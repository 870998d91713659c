/*
 * Custom permission name for JPush messages, under the application package.
 */
package com.melvetra.lechao;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.melvetra.lechao.permission.JPUSH_MESSAGE";
    }
}
