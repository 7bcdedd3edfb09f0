/*
 * An ApiError raised by proxy code, whose details may be null.
 */
package proxy

import errors.ApiError

class ProxyError(code: String, message: String, details: String?) : ApiError(code, message, details)
