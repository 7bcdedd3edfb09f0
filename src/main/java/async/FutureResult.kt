/*
 * A CompletableFuture of any value, given back by each asynchronous mapping step.
 */
package async

import java.util.concurrent.CompletableFuture

class FutureResult : CompletableFuture<Any?>()
