/*
 * Builds a Failure from a throwable by handing it on to Failures.
 */
package results

import outcome.Failure

object ResultFactory {
    fun failure(exception: Throwable): Failure = Failures.create(exception)
}
