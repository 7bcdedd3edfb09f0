package pipeline

import camera.CaptureError
import camera.CaptureRequestInfo
import cameracore.ImageProxy

/** The camera's capture pipeline, implemented by the camera. */
interface ImagePipeline {
    /** The capture request that waits for an image, or null. */
    val pendingRequest: CaptureRequestInfo?

    fun onImageAcquired(image: ImageProxy)

    fun onFailure(error: CaptureError)
}
