/*
 * Robolectric tests of how CallbackDispatcher passes reader images on. Kind 0 with an
 * ImagePipeline either hands the acquired image to the pipeline or reports a CaptureError for its
 * pending request. Kind 1 with an ImageForwarder queues each frame to the encoder input until the
 * forwarder is closed, and may restamp the frame first. Small Image, reader and pipeline classes
 * record what they receive.
 */
package camera

import android.media.Image
import cameracore.ImageProxy
import cameracore.ImageReaderProxy
import forwarding.ImageForwarder
import forwarding.ImageInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pipeline.ImagePipeline

@RunWith(RobolectricTestRunner::class)
class ImagesTest {
    /**
     * A 1×1 Image whose timestamp starts at 5 and can be changed, so restamping shows.
     */
    private class Frame : Image() {
        var stamp = 5L
        override fun getFormat() = 0
        override fun getWidth() = 1
        override fun getHeight() = 1
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getTimestamp() = stamp
        override fun setTimestamp(timestamp: Long) {
            stamp = timestamp
        }
        override fun getPlanes() = emptyArray<Plane>()
        override fun close() {}
    }

    /**
     * Both acquire methods return the same supplier's result, so the test holds whichever method
     * is called.
     */
    private class Reader(val next: () -> ImageProxy?) : ImageReaderProxy {
        override fun acquireLatestImage() = next()
        override fun acquireNextImage() = next()
    }

    /**
     * Records the acquired images and the failures; pendingRequest is fixed, and null means no
     * request is waiting.
     */
    private class Pipeline(override val pendingRequest: CaptureRequestInfo?) : ImagePipeline {
        val acquired = ArrayList<ImageProxy>()
        val failures = ArrayList<CaptureError>()
        override fun onImageAcquired(image: ImageProxy) {
            acquired.add(image)
        }
        override fun onFailure(error: CaptureError) {
            failures.add(error)
        }
    }

    @Test
    fun pipelineGetsImageOrFailure() {
        val pipeline = Pipeline(CaptureRequestInfo(9))
        val dispatcher = CallbackDispatcher(0, pipeline)
        val proxy = ImageProxy { Frame() }
        dispatcher.onImageAvailable(Reader { proxy })
        assertEquals(listOf(proxy), pipeline.acquired)
        val thrown = IllegalStateException("busy")
        // A null image and a thrown IllegalStateException both become failures for request 9 with
        // one shared message. The first has no cause; the second has the exception as its cause.
        dispatcher.onImageAvailable(Reader { null })
        dispatcher.onImageAvailable(Reader { throw thrown })
        assertEquals(listOf(9, 9), pipeline.failures.map { it.requestId })
        assertEquals(listOf(null, thrown), pipeline.failures.map { it.failure.cause })
        assertEquals(setOf("Failed to acquire latest image"), pipeline.failures.map { it.failure.message }.toSet())
        // With no pending request, neither a null image nor an exception is reported, and nothing
        // is acquired.
        val idle = Pipeline(null)
        CallbackDispatcher(0, idle).onImageAvailable(Reader { throw thrown })
        CallbackDispatcher(0, idle).onImageAvailable(Reader { null })
        assertEquals(0, idle.failures.size + idle.acquired.size)
    }

    @Test
    fun forwarderQueuesWhileOpen() {
        val queued = ArrayList<Image>()
        val forwarder = ImageForwarder(ImageInput { queued.add(it) })
        val dispatcher = CallbackDispatcher(1, forwarder)
        val first = Frame()
        dispatcher.onImageAvailable(Reader { ImageProxy { first } })
        // Override is on while the timestamp is still -1, so the next frame keeps its own stamp of
        // 5.
        forwarder.overrideTimestamp = true
        val second = Frame()
        dispatcher.onImageAvailable(Reader { ImageProxy { second } })
        // With override on and a timestamp of 77, the third frame is restamped to 77 before it is
        // queued.
        forwarder.timestamp = 77L
        val third = Frame()
        dispatcher.onImageAvailable(Reader { ImageProxy { third } })
        // Once the forwarder is closed, frames are dropped instead of queued.
        forwarder.closed = true
        dispatcher.onImageAvailable(Reader { ImageProxy { Frame() } })
        assertEquals(listOf(first, second, third), queued)
        assertEquals(listOf(5L, 5L, 77L), queued.map { it.timestamp })
    }
}
