package proxy

/** The removal of the strong reference to the instance with this identifier. */
class InstanceRemoval(@JvmField val identifier: Long)
