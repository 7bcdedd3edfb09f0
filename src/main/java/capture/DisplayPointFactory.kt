/*
 * Holds a display, the camera's info and a float x and y, all set once.
 */
package capture

import android.view.Display
import cameracore.CameraInfoWrapper

class DisplayPointFactory(
        @JvmField val display: Display,
        @JvmField val cameraInfo: CameraInfoWrapper,
        @JvmField val x: Float,
        @JvmField val y: Float)
