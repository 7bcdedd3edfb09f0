/*
 * Holds one Android Size as the preview size.
 */
package app.camera.bridge;

import android.util.Size;

public final class PreviewSize {
    public final Size size;

    public PreviewSize(Size size) {
        this.size = size;
    }
}
