package futures

import java.util.concurrent.CompletableFuture

/** Resolves [future] with a value or an exception. */
class Completer(@JvmField val future: CompletableFuture<Any?> = CompletableFuture()) {
    fun set(value: Any?): Boolean = future.complete(value)

    fun setException(exception: Throwable): Boolean = future.completeExceptionally(exception)
}
