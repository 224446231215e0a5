/*
 * Holds the paths of the rounded black and rounded light font files, relative to a fonts folder.
 */
package com.calbenex.missio.commons;

public class TypeFaceFilePaths {
    public static final String VAG_ROUNDED_BLACK = "fonts/VAG-Rounded-Black.ttf";
    public static final String VAG_ROUNDED_LIGHT = "fonts/VAG-Rounded-Light.ttf";
}
