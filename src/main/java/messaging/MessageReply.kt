/*
 * Takes one reply message, which may be null or of any type.
 */
package messaging

interface MessageReply {
    fun reply(message: Any?)
}
