package proxy

/** The host's side: it takes the events that the proxies forward. */
fun interface ProxyHost {
    fun onEvent(event: ProxyEvent)
}
