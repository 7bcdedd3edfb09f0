package proxy

/**
 * Keeps every registered instance under its identifier.
 */
class InstanceManager {
    private val instances = HashMap<Long, Any>()

    @Synchronized
    fun addInstance(identifier: Long, instance: Any) {
        instances[identifier] = instance
    }

    @Synchronized
    fun getInstance(identifier: Long): Any? = instances[identifier]
}
