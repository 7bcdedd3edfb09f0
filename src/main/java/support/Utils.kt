/*
 * Shares one background pool and turns throwables into the three-item error list for the host. An
 * ApiError gives its own three fields; any other throwable gives its simple class name, its text,
 * and its cause with its stack trace.
 */
package support

import android.util.Log
import errors.ApiError
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object Utils {
    /**
     * The threads are daemons, so idle pool threads cannot keep the process alive.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "Utils-executor").apply { isDaemon = true }
    }

    /** The shared background executor. */
    fun executor(): ExecutorService = executor

    /** The error envelope: [code, message, details]. */
    fun wrapError(exception: Throwable): List<Any?> = if (exception is ApiError) {
        listOf(exception.code, exception.message, exception.details)
    } else {
        listOf(exception.javaClass.simpleName, exception.toString(),
                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception))
    }
}
