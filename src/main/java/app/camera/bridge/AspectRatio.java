/*
 * Aspect ratio choices, each carrying an integer code from 0 to 3 in declaration order.
 */
package app.camera.bridge;

import lookup.EnumLookup;

public enum AspectRatio {
    RATIO16TO9(0),
    RATIO4TO3(1),
    RATIO_DEFAULT(2),
    UNKNOWN(3);

    public static final EnumLookup entries = new EnumLookup(2);
    public final int code;

    AspectRatio(int code) {
        this.code = code;
    }

}
