/*
 * Holds the completer, once one is attached, that resolves this output's close.
 */
package processing

import futures.Completer

class SurfaceOutputHandle {
    @JvmField
    var closeCompleter: Completer? = null
}
