package transforms

import async.FutureResult

/** The caller's asynchronous function. */
fun interface AsyncMapper {
    fun map(input: Any?): FutureResult
}
