/*
 * Exposes the app's custom JPush message permission name as a string constant.
 */
package com.dranozo.zdwl;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dranozo.zdwl.permission.JPUSH_MESSAGE";
    }
}
