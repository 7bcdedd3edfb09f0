/*
 * Robolectric tests of CallbackDispatcher's message, reply and forward paths. onMessage registers
 * the object built for each kind under the identifier given first, in the shared InstanceManager.
 * It then replies with a one-item list holding null, or with an error list when building fails.
 * reply tells a key-event responder whether a key was handled, or logs failed instance removals;
 * forward passes an event on to the host.
 */
package camera

import android.hardware.camera2.CaptureRequest
import android.hardware.display.DisplayManager
import android.util.Range
import android.util.Size
import android.view.Display
import app.camera.bridge.PreviewSize
import app.camera.bridge.SystemServices
import callbacks.MergedCallback
import cameracore.CameraInfoWrapper
import capture.DisplayPointFactory
import channel.ReplySink
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import pigeon.PigeonRegistrar
import proxy.ApiCallback
import proxy.InstanceManager
import proxy.InstanceRemoval
import proxy.ProxyApiBinder
import proxy.ProxyEvent
import proxy.ProxyHost
import proxy.SystemServicesListener
import resolution.AspectRatioRule
import resolution.ResolutionRule
import resolution.ResolutionSelection

@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = InstanceManager()
    private val replies = ArrayList<Any?>()
    /**
     * Collects every reply in order, so that each test can check exactly what was sent.
     */
    private val sink = ReplySink { replies.add(it) }

    @Test
    fun onMessageRegistersEachKind() {
        val binder = ProxyApiBinder(PigeonRegistrar(context, manager))
        val services = SystemServices(PigeonRegistrar(context, manager), 0)
        val size = Size(4, 3)
        val rule = ResolutionRule()
        val options = mapOf<CaptureRequest.Key<*>, Any?>(CaptureRequest.CONTROL_AE_LOCK to true)
        // Each message begins with the identifier to register under; any values after it are the
        // kind's arguments.
        CallbackDispatcher(17, binder).onMessage(listOf(17L), sink)
        // Range(10, 30) in the check is an Int range, so kind 18 must turn the two Longs into
        // Ints.
        CallbackDispatcher(18, binder).onMessage(listOf(18L, 10L, 30L), sink)
        // Kind 19 also turns the Longs 640 and 480 into Ints for a Size.
        CallbackDispatcher(19, binder).onMessage(listOf(19L, 640L, 480L), sink)
        // Kind 20 takes no arguments and registers the CaptureRequest.CONTROL_AE_LOCK key itself.
        CallbackDispatcher(20, binder).onMessage(listOf(20L), sink)
        CallbackDispatcher(21, binder).onMessage(listOf(21L, options), sink)
        CallbackDispatcher(23, binder).onMessage(listOf(23L), sink)
        CallbackDispatcher(24, binder).onMessage(listOf(24L, size), sink)
        // Kind 25 runs on SystemServices. A null aspect-ratio rule falls back to
        // AspectRatioRule.DEFAULT, while the resolution rule and the null preview size are kept as
        // given.
        CallbackDispatcher(25, services).onMessage(listOf(25L, null, rule, null), sink)
        CallbackDispatcher(3, services).onMessage(listOf(3L), sink)
        // Nine messages give nine success replies, each a one-item list holding null.
        assertEquals(List(9) { listOf(null) }, replies)
        assertSame(binder, (manager.getInstance(17L) as ApiCallback).binder)
        assertEquals(Range(10, 30), manager.getInstance(18L))
        assertEquals(Size(640, 480), manager.getInstance(19L))
        assertSame(CaptureRequest.CONTROL_AE_LOCK, manager.getInstance(20L))
        assertEquals(options, manager.getInstance(21L))
        assertSame(binder, (manager.getInstance(23L) as MergedCallback).target)
        assertSame(size, (manager.getInstance(24L) as PreviewSize).size)
        val selection = manager.getInstance(25L) as ResolutionSelection
        assertSame(AspectRatioRule.DEFAULT, selection.aspectRatioRule)
        assertSame(rule, selection.resolutionRule)
        assertEquals(null, selection.previewSize)
        assertSame(services, (manager.getInstance(3L) as SystemServicesListener).proxyApi)
    }

    @Test
    fun displayPointNeedsDisplayContext() {
        val info = CameraInfoWrapper()
        // With the plain application context, kind 22 replies with an error list naming
        // UnsupportedOperationException and registers nothing under 1.
        CallbackDispatcher(22, ProxyApiBinder(PigeonRegistrar(context, manager)))
                .onMessage(listOf(1L, info, 0.25, 0.5), sink)
        val error = replies.single() as List<*>
        assertEquals("UnsupportedOperationException", error[0])
        assertEquals(null, manager.getInstance(1L))
        val display = context.getSystemService(DisplayManager::class.java)!!.getDisplay(Display.DEFAULT_DISPLAY)
        val displayContext = context.createDisplayContext(display)
        // A context made for the default display lets the same message succeed.
        CallbackDispatcher(22, ProxyApiBinder(PigeonRegistrar(displayContext, manager)))
                .onMessage(listOf(2L, info, 0.25, 0.5), sink)
        assertEquals(listOf(null), replies[1])
        val factory = manager.getInstance(2L) as DisplayPointFactory
        // The factory keeps that display, the same camera info, and the Double coordinates
        // narrowed to Float.
        assertEquals(listOf(display.displayId, info, 0.25f, 0.5f),
                listOf(factory.display.displayId, factory.cameraInfo, factory.x, factory.y))
    }

    @Test
    fun keyEventReplyTellsResponder() {
        val handled = ArrayList<Boolean>()
        // Kind 13 wraps a kind-0 dispatcher that holds the responder, so each reply passes through
        // both.
        val dispatcher = CallbackDispatcher(13, CallbackDispatcher(0, keyevents.KeyEventResponder { handled.add(it) }))
        dispatcher.reply(JSONObject().put("handled", true))
        dispatcher.reply(null)
        dispatcher.reply(JSONObject())
        // Only a JSON object with handled set to true gives true; a null reply or a missing key
        // gives false.
        assertEquals(listOf(true, false, false), handled)
        // Exactly one of the three replies is logged under the KeyEventChannel tag.
        assertEquals(1, ShadowLog.getLogsForTag("KeyEventChannel").size)
    }

    @Test
    fun removalReplyLogsOnlyFailures() {
        val dispatcher = CallbackDispatcher(0, InstanceRemoval(42L))
        // A one-item list holding null is the success envelope, so nothing is logged.
        dispatcher.reply(listOf(null))
        assertTrue(ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").isEmpty())
        // An error list, and then a reply that is not a list at all, are each logged as a failure.
        dispatcher.reply(listOf("code", "message", null))
        dispatcher.reply("not a list")
        val logs = ShadowLog.getLogsForTag("PigeonProxyApiRegistrar")
        assertEquals(2, logs.size)
        // Each failure log ends with the identifier 42 given to InstanceRemoval.
        assertTrue(logs.all { it.msg.endsWith("identifier: 42") })
    }

    @Test
    fun forwardDeliversEventToHost() {
        val events = ArrayList<ProxyEvent>()
        val event = ProxyEvent()
        // Forwarding through a dispatcher that wraps the host's dispatcher reaches the host once,
        // with the same event object.
        CallbackDispatcher(0, CallbackDispatcher(0, ProxyHost { events.add(it) })).forward(event)
        assertEquals(listOf(event), events)
    }
}
