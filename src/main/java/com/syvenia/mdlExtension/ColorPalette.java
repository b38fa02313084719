/*
 * Fixed ARGB colors, all fully opaque, for buttons, button text, secondary text and info text.
 */
package com.syvenia.mdlExtension;

public class ColorPalette {
    public static final int COLOR_BUTTON = 0xFF1565C0;
    public static final int COLOR_BUTTON_TEXT = 0xFFFFFFFF;
    public static final int COLOR_SUB_TEXT = 0xFF616161;
    public static final int COLOR_INFO_TEXT = 0xFF2E7D32;
}
