package tasks

import futures.Completer

/** Runs on the executor of [target] (kind 8 an audio source's release, 23 a session's config update). */
class TaskRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val completer: Completer) :
        Runnable {
    override fun run() {
        completer.set(null)
    }
}
