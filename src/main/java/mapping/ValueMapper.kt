/*
 * Transforms one input value into an output value, and either may be null.
 */
package mapping

interface ValueMapper {
    fun transform(input: Any?): Any?
}
