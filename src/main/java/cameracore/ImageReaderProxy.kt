package cameracore

/** The camera's image reader, implemented by the camera. */
interface ImageReaderProxy {
    /** The newest frame, or null; throws IllegalStateException when none can be acquired. */
    fun acquireLatestImage(): ImageProxy?

    /** The next frame in order, or null. */
    fun acquireNextImage(): ImageProxy?
}
