/*
 * An exception for a failed capture, with a message and an optional cause.
 */
package capture

class CaptureFailure(message: String, cause: Throwable?) : Exception(message, cause)
