/*
 * Holds a lock and the completer, if one is attached, for the deinit step.
 */
package camera

import futures.Completer

class CameraRepository {
    @JvmField
    val lock = Any()

    @JvmField
    var deinitCompleter: Completer? = null
}
