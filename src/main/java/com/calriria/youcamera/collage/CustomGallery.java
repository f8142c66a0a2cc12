/*
 * Holds one image's storage path and whether it is currently selected.
 */
package com.calriria.youcamera.collage;

public class CustomGallery {
    public String sdcardPath;

    public boolean isSelected=false;
}
