/*
 * Handles one incoming message and sends its answer through the given ReplySink.
 */
package messaging

import channel.ReplySink

interface MessageHandler {
    fun onMessage(message: Any?, reply: ReplySink)
}
