/*
 * Robolectric tests of CallbackDispatcher's paths that involve futures. attachCompleter is checked
 * for each kind: it stores the completer on the target, resolves it from a fetch, or runs a task
 * on the target's executor, and each time it returns a label. apply and transform are checked with
 * an asynchronous mapper and with ratio scaling.
 */
package camera

import android.util.Rational
import async.FutureResult
import audio.AudioSourceHandle
import futures.Completer
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pipeline.CaptureSessionHandle
import processing.SettableResult
import processing.SurfaceOutputHandle
import transforms.AsyncMapper
import video.RatioScaler

@RunWith(RobolectricTestRunner::class)
class FuturesTest {
    @Test
    fun attachCompleterStoresOrResolves() {
        val repository = CameraRepository()
        val completer = Completer()
        // Kind 1 only stores the completer in deinitCompleter and does not resolve it.
        assertEquals("CameraRepository-deinit", CallbackDispatcher(1, repository).attachCompleter(completer))
        assertSame(completer, repository.deinitCompleter)
        val fetch = DeferredFetch { "fetched" }
        val fetched = Completer()
        // Kind 2 resolves the completer with the fetch's value within the timeout. Its label
        // begins with the fetch's own toString.
        val label = CallbackDispatcher(2, fetch).attachCompleter(fetched) as String
        assertTrue(label.startsWith("$fetch [fetch@"))
        assertEquals("fetched", fetched.future.get(5, TimeUnit.SECONDS))
        val failed = Completer()
        CallbackDispatcher(2, DeferredFetch { throw IllegalStateException("no camera") }).attachCompleter(failed)
        // A fetch that throws completes the future exceptionally, so get wraps the exception in
        // ExecutionException.
        assertThrows(ExecutionException::class.java) { failed.future.get(5, TimeUnit.SECONDS) }
        val result = SettableResult()
        // Kinds 4 and 5 only store the completer, so the same completer can be reused here. The
        // label for kind 4 includes the result's hash code.
        assertEquals("SettableFuture hashCode: " + result.hashCode(), CallbackDispatcher(4, result).attachCompleter(completer))
        assertSame(completer, result.completer)
        val output = SurfaceOutputHandle()
        assertEquals("SurfaceOutputImpl close future complete", CallbackDispatcher(5, output).attachCompleter(completer))
        assertSame(completer, output.closeCompleter)
        val ran = ArrayList<String>()
        val released = Completer()
        // These executors run each task inline and record their name, so both the order and the
        // completion can be checked right after each call.
        val audio = AudioSourceHandle { ran.add("audio"); it.run() }
        assertEquals("AudioSource-release", CallbackDispatcher(9, audio).attachCompleter(released))
        val updated = Completer()
        val session = CaptureSessionHandle { ran.add("session"); it.run() }
        assertEquals("updateSessionConfigAsync", CallbackDispatcher(6, session).attachCompleter(updated))
        // Each executor got exactly one task, and both completers are already done because the
        // tasks ran inline.
        assertEquals(listOf("audio", "session"), ran)
        assertTrue(released.future.isDone && updated.future.isDone)
    }

    @Test
    fun applyGivesMappersFuture() {
        val future = FutureResult()
        val inputs = ArrayList<Any?>()
        // apply passes its input to the mapper once and returns the mapper's own future.
        assertSame(future, CallbackDispatcher(0, AsyncMapper { inputs.add(it); future }).apply("in"))
        assertEquals(listOf<Any?>("in"), inputs)
    }

    @Test
    fun transformScalesByRatio() {
        val scaled = listOf(Rational(3, 2), Rational(2, 3), null, Rational(4, 4))
                .map { CallbackDispatcher(0, RatioScaler(it)).transform(1000L) }
        // The value 1000 is scaled by each ratio: 3/2 gives 1500 and 2/3 gives 666.67, which
        // becomes 667. A null ratio or 4/4 leaves 1000.
        assertEquals(listOf(1500L, 667L, 1000L, 1000L), scaled)
    }
}
