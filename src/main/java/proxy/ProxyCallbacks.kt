/*
 * Hands a proxy event straight to the host on the calling thread.
 */
package proxy

object ProxyCallbacks {
    fun dispatch(event: ProxyEvent, host: ProxyHost) {
        host.onEvent(event)
    }
}
