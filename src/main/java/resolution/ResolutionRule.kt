/*
 * A resolution rule with no state, so instances are compared by identity.
 */
package resolution

class ResolutionRule
