package cameracore

import android.media.Image

/** A frame from the camera's reader, implemented by the camera. */
fun interface ImageProxy {
    fun image(): Image?
}
