package camera

import futures.Completer

/** Runs the fetch and resolves the completer with its result, or with its exception. */
class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val completer: Completer) :
        Runnable {
    override fun run() {
        try {
            completer.set((target as DeferredFetch).fetch())
        } catch (e: Exception) {
            completer.setException(e)
        }
    }
}
