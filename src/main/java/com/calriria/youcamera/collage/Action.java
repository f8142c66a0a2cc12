/*
 * Defines two action string constants, one for a single pick and one for a multiple pick.
 */
package com.calriria.youcamera.collage;

public class Action {
    public static final String ACTION_MULTIPLE_PICK=
            "com.calriria.youcamera.ACTION_MULTIPLE_PICK";
    public static final String ACTION_PICK=
            "com.calriria.youcamera.ACTION_PICK";
}
