/*
 * Receives the image reader when an image can be taken from it.
 */
package cameracore

interface ImageListener {
    fun onImageAvailable(reader: ImageReaderProxy)
}
