/*
 * Defines three distinct integer request codes for choosing from the gallery and taking pictures.
 */
package com.calbenex.missio.commons;

public class RequestCodes {
    public static final int CHOOSE_FROM_GALLERY = 1005;
    public static final int TAKE_PICTURE = 6;
    public static final int REQUEST_CODE_TAKE_PICTURE = 9001;
}
