package forwarding

import android.media.Image

/** The encoder's input, implemented by the encoder side. */
fun interface ImageInput {
    fun queueInputImage(image: Image)
}
