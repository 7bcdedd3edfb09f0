package proxy

/** An event that a proxy instance hands to the host. */
class ProxyEvent
