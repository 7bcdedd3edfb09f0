package forwarding

/**
 * Forwards the reader's frames to the encoder's input. [timestamp] -1 means none is set.
 */
class ImageForwarder(@JvmField val writer: ImageInput) {
    @JvmField
    val lock = Any()

    @JvmField
    var closed = false

    @JvmField
    var overrideTimestamp = false

    @JvmField
    var timestamp = -1L
}
