/*
 * Robolectric tests of the camera bridge helpers, each judged by its visible result: a lifecycle
 * that follows a single activity, an error failure handed to a callback, flash-mode parsing,
 * string appends, and temp-file creation. The temp-file test first registers a
 * SystemServicesHostApiImpl through a CallbackDispatcher message, so it also depends on that path.
 */
package app.camera.bridge

import android.app.Activity
import androidx.lifecycle.Lifecycle
import camera.CallbackDispatcher
import channel.ReplySink
import errors.ApiError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import outcome.Outcome
import pigeon.PigeonRegistrar
import proxy.InstanceManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    @Test
    fun lifecycleFollowsOnlyItsActivity() {
        val controller = Robolectric.buildActivity(Activity::class.java)
        val helper = ActivityLifecycleHelper(controller.get())
        val states = ArrayList<Lifecycle.State>()
        val other = Robolectric.buildActivity(Activity::class.java)
        // Steps of a second activity are interleaved here. The helper's state must change only on
        // the controller's steps: other::start leaves RESUMED, and other::destroy leaves CREATED.
        for (step in listOf(controller::create, other::create, controller::start, controller::resume,
                other::start, controller::pause, controller::stop, other::destroy, controller::destroy)) {
            step()
            states.add(helper.lifecycle.currentState)
        }
        assertEquals(listOf(Lifecycle.State.CREATED, Lifecycle.State.CREATED, Lifecycle.State.STARTED,
                Lifecycle.State.RESUMED, Lifecycle.State.RESUMED, Lifecycle.State.STARTED,
                Lifecycle.State.CREATED, Lifecycle.State.CREATED, Lifecycle.State.DESTROYED), states)
    }

    @Test
    fun errorFailureReachesCallback() {
        // The failure's exception must be an ApiError that carries the three given strings
        // unchanged.
        val failure = CameraHelpers.`requestForResult$default`("code", "message", "details")
        val error = failure.exception as ApiError
        assertEquals(listOf("code", "message", "details"), listOf(error.code, error.message, error.details))
        var received: Any? = null
        // replyWith must hand the callback an Outcome that wraps this very Failure object.
        CameraHelpers.replyWith(failure) { received = it }
        assertSame(failure, (received as Outcome).failure)
    }

    @Test
    fun parseFlashModeMapsExactNames() {
        // The exact upper-case names map to 1 through 4, in this order.
        assertEquals(listOf(1, 2, 3, 4), listOf("NONE", "ON", "AUTO", "ALWAYS").map(CameraHelpers::parseFlashMode))
        assertThrows(NullPointerException::class.java) { CameraHelpers.parseFlashMode(null) }
        // Matching is case-sensitive, so lower-case "on" is rejected instead of being mapped to 2.
        assertThrows(IllegalArgumentException::class.java) { CameraHelpers.parseFlashMode("on") }
    }

    @Test
    fun appendHelpersGiveWholeContents() {
        // The result includes what the builder already held: "x", then 3, then "y" gives "x3y".
        assertEquals("x3y", CameraHelpers.appendIntThenString(StringBuilder("x"), 3, "y"))
        assertEquals("xay", CameraHelpers.appendStrings(StringBuilder("x"), "a", "y"))
    }

    @Test
    fun tempFileIsMadeInCacheDirectory() {
        // A null registrar must be rejected at construction with NullPointerException.
        assertThrows(NullPointerException::class.java) { SystemServices(null, 0) }
        val context = RuntimeEnvironment.getApplication()
        val manager = InstanceManager()
        val services = SystemServices(PigeonRegistrar(context, manager), 0)
        // A kind-0 message whose only item is 7 registers a SystemServicesHostApiImpl under
        // identifier 7; the reply is ignored.
        CallbackDispatcher(0, services).onMessage(listOf(7L), ReplySink { })
        val path = SystemServices.getTempFilePath(manager.getInstance(7L) as SystemServicesHostApiImpl, "img", ".jpg")
        val file = File(path)
        assertEquals(context.cacheDir, file.parentFile)
        // The file already exists when the path comes back, it is empty, and its name begins with
        // the prefix.
        assertTrue(file.exists() && file.length() == 0L && file.name.startsWith("img"))
    }
}
