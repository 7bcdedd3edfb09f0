/*
 * Auto mode choices with integer codes 0 to 2, AUTO first and UNKNOWN last.
 */
package app.camera.bridge;

import mapping.EnumMapping;

public enum AutoMode {
    AUTO(0),
    NONE(1),
    UNKNOWN(2);

    public static final EnumMapping entries = new EnumMapping(2);
    public final int code;

    AutoMode(int code) {
        this.code = code;
    }

}
