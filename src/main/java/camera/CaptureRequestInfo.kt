/*
 * Names a capture request by its id, which is reported with any failure.
 */
package camera

class CaptureRequestInfo(@JvmField val requestId: Int)
