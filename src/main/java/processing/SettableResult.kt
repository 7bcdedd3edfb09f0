/*
 * Holds the completer, once one is attached, that resolves this settable result.
 */
package processing

import futures.Completer

class SettableResult {
    @JvmField
    var completer: Completer? = null
}
