/*
 * Holds the app's custom permission names for C2D messages and map receiving as string constants.
 */
package com.smart.tangsel;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.smart.tangsel.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.smart.tangsel.permission.MAPS_RECEIVE";
    }
}
