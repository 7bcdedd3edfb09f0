/*
 * One step that maps an input to a FutureResult, which may complete later.
 */
package chaining

import async.FutureResult

interface AsyncStep {
    fun apply(input: Any?): FutureResult
}
