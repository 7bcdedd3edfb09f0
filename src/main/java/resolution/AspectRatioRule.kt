/*
 * An aspect-ratio rule; DEFAULT is one shared instance that stands in when no rule is given.
 */
package resolution

class AspectRatioRule {
    companion object {
        @JvmField
        val DEFAULT = AspectRatioRule()
    }
}
