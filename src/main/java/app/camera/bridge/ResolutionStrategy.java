/*
 * Resolution strategies, each with an integer code from 0 to 5 that follows declaration order,
 * with UNKNOWN last.
 */
package app.camera.bridge;

import mapping.EnumMapping;

public enum ResolutionStrategy {
    CLOSEST_HIGHER(0),
    CLOSEST_HIGHER_THEN_LOWER(1),
    CLOSEST_LOWER(2),
    CLOSEST_LOWER_THEN_HIGHER(3),
    NONE(4),
    UNKNOWN(5);

    public static final EnumMapping entries = new EnumMapping(8);
    public final int code;

    ResolutionStrategy(int code) {
        this.code = code;
    }

}
