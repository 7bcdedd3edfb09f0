package keyevents

/** Implemented by the host: told whether the framework handled a key event. */
fun interface KeyEventResponder {
    fun onKeyEventHandled(handled: Boolean)
}
