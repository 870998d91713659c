/*
 * One shared colour value, kept in a public static field that any code may read or reassign at run
 * time.
 */
package com.bellenix.qr.codescan.modules;

import android.graphics.Color;

/**
 * Holds the colour that the code input fields draw their frame and corner marks in.
 */
public class QRModule {
    public static int COLOR = Color.rgb(0x1E, 0x88, 0xE5);
}
