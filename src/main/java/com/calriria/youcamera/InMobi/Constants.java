/*
 * Holds fixed banner dimensions, 320 by 50, as shared integer constants.
 */
package com.calriria.youcamera.InMobi;

public class Constants {

    public static final int BANNER_WIDTH = 320;
    public static final int BANNER_HEIGHT = 50;

}
