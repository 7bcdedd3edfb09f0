package proxy

import android.hardware.camera2.CaptureRequest
import pigeon.PigeonRegistrar

class ProxyApiBinder(@JvmField val registrar: PigeonRegistrar) {
    companion object {
        /** The capture options of the map: its keys and values, unchanged. */
        @JvmStatic
        fun buildCaptureOptions(options: Map<CaptureRequest.Key<*>, Any?>): Map<CaptureRequest.Key<*>, Any?> =
                options.toMap()
    }
}
