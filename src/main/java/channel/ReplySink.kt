package channel

/** The host's reply channel. */
fun interface ReplySink {
    fun send(reply: Any?)
}
