/*
 * Pairs a capture request's id with the failure that ended it.
 */
package camera

import capture.CaptureFailure

class CaptureError(@JvmField val requestId: Int, @JvmField val failure: CaptureFailure)
