/*
 * A kind number paired with a target, both fixed at construction.
 */
package callbacks

class MergedCallback(@JvmField val kind: Int, @JvmField val target: Any?)
