/*
 * Holds the ProxyApiBinder that this callback belongs to, fixed at construction.
 */
package proxy

class ApiCallback(@JvmField val binder: ProxyApiBinder)
