/*
 * Routes many unrelated callbacks through one class: most methods switch on kind to pick a branch
 * and cast target to the type that branch expects, so a kind and target that do not match fail
 * with a ClassCastException. onCommitContent turns an input-method content commit into a payload
 * for a ContentEditText. onMessage decodes a positional argument list, builds one object,
 * registers it in an instance manager under the caller's identifier and replies with either a
 * wrapped null or a wrapped error. reply reads channel answers, onImageAvailable either feeds an
 * image pipeline or forwards frames to a writer, attachCompleter hands a Completer to its target
 * and returns a label, and apply, forward and transform delegate to the target.
 */
package camera

import android.content.ClipData
import android.content.Context
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.support.v4.media.session.ResultLists
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.ContentInfo
import android.view.Display
import android.view.WindowManager
import android.view.inputmethod.InputConnection
import async.FutureResult
import audio.AudioSourceHandle
import callbacks.MergedCallback
import cameracore.CameraInfoWrapper
import cameracore.ImageListener
import cameracore.ImageReaderProxy
import capture.CaptureFailure
import capture.DisplayPointFactory
import chaining.AsyncStep
import channel.ReplySink
import contentinfo.ContentCommitter
import contentinfo.LegacyPayloadBuilder
import contentinfo.PayloadBuilder
import forwarding.ImageForwarder
import futures.Completer
import futures.Resolver
import inputcontent.InputContentSource
import keyevents.KeyEventResponder
import mapping.ValueMapper
import messaging.MessageHandler
import messaging.MessageReply
import org.json.JSONException
import org.json.JSONObject
import pipeline.CaptureSessionHandle
import pipeline.ImagePipeline
import processing.SettableResult
import processing.SurfaceOutputHandle
import proxy.ApiCallback
import proxy.InstanceRemoval
import app.camera.bridge.PreviewSize
import proxy.ProxyApiBinder
import proxy.ProxyCallbacks
import proxy.ProxyError
import proxy.ProxyEvent
import proxy.ProxyHost
import app.camera.bridge.SystemServices
import proxy.SystemServicesListener
import resolution.AspectRatioRule
import resolution.ResolutionRule
import resolution.ResolutionSelection
import results.ResultFactory
import support.Utils
import tasks.TaskRunnable
import transforms.AsyncMapper
import video.RatioScaler
import widget.ContentEditText

/**
 * Shared implementation of several callback interfaces; [kind] selects which behaviour
 * applies and [target] holds the object the callback acts on.
 */
@Suppress("UNCHECKED_CAST")
class CallbackDispatcher(@JvmField val kind: Int, @JvmField val target: Any?) :
        ImageListener, Resolver, AsyncStep, ValueMapper, MessageReply, MessageHandler {

    /**
     * Returns true only when the receiving view consumes the whole payload. On API 25+ with
     * INPUT_CONTENT_GRANT_READ_URI_PERMISSION set in the flags, a failed permission request returns
     * false before anything is delivered.
     */
    fun onCommitContent(holder: ContentCompatHolder, flags: Int, extras: Bundle?): Boolean {
        // The SDK level is read once and used for two checks: the permission grant here and the
        // choice of payload builder below.
        val sdk = Build.VERSION.SDK_INT
        var consumed = false
        var bundle = extras
        // Flags are a bit set; only the read-URI-permission bit triggers the permission request
        // and the extra that carries the unwrapped content info.
        if (sdk >= Build.VERSION_CODES.N_MR1 && (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                (holder.impl as InputContentSource).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                // consumed is still false here, so the commit is reported as not consumed and no
                // payload is built.
                return consumed
            }
            // The unwrapped platform object is put into the extras so the receiving view can reach
            // it.
            val parcelable = (holder.impl as InputContentSource).unwrap() as Parcelable
            // The caller's Bundle is copied rather than changed; null extras become a fresh empty
            // Bundle.
            bundle = if (bundle == null) {
                Bundle()
            } else {
                Bundle(bundle)
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val description = (holder.impl as InputContentSource).getDescription()
        val source = holder.impl as InputContentSource
        // The clip holds one item built from the content URI and is labelled with the source's
        // description.
        val data = ClipData(description, ClipData.Item(source.getContentUri()))
        val builder: PayloadBuilder
        // API 31+ builds the payload through ContentCompatHolder. Older releases fill a
        // LegacyPayloadBuilder field by field. Both use SOURCE_INPUT_METHOD as the source.
        if (sdk >= Build.VERSION_CODES.S) {
            builder = ContentCompatHolder(data, ContentInfo.SOURCE_INPUT_METHOD)
        } else {
            val legacyBuilder = LegacyPayloadBuilder()
            builder = legacyBuilder
            legacyBuilder.clip = data
            legacyBuilder.source = ContentInfo.SOURCE_INPUT_METHOD
        }
        // The link URI and extras are set on whichever builder was chosen; bundle is still the
        // caller's extras, possibly null, when the permission branch did not run.
        builder.setLinkUri(source.getLinkUri())
        builder.setExtras(bundle)
        val payload = builder.build()
        // A null remainder means the whole payload was consumed.
        if (ContentCommitter.receive(target as ContentEditText, payload) == null) {
            consumed = true
        }
        return consumed
    }

    /**
     * Delegates wholly to the target mapper; the FutureResult is whatever the mapper returns.
     */
    override fun apply(input: Any?): FutureResult {
        return (target as AsyncMapper).map(input)
    }

    /**
     * target is itself a CallbackDispatcher, and its own target is the ProxyHost that receives the
     * event, so two levels of wrapping are required.
     */
    fun forward(event: ProxyEvent) {
        ProxyCallbacks.dispatch(event, (target as CallbackDispatcher).target as ProxyHost)
    }

    override fun reply(message: Any?) {
        when (kind) {
            // Kind 13: the reply is a JSON object whose handled flag is passed on; a null message
            // or one without a readable flag leaves handled false, so the key event counts as
            // unhandled.
            13 -> {
                var handled = false
                if (message != null) {
                    try {
                        handled = (message as JSONObject).getBoolean("handled")
                    } catch (e: JSONException) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
                    }
                }
                ((target as CallbackDispatcher).target as KeyEventResponder).onKeyEventHandled(handled)
            }
            else -> {
                // Every other kind reads the reply as the result of a strong-reference removal for
                // the target's identifier; error cases are turned into a ProxyError and logged
                // with that identifier.
                val identifier = (target as InstanceRemoval).identifier
                // A list with at most one entry counts as success and nothing is done.
                if (message is List<*>) {
                    if (message.size > 1) {
                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        ResultFactory.failure(ProxyError(code, errorMessage, details))
                        Log.e("PigeonProxyApiRegistrar",
                                "Failed to remove Dart strong reference with identifier: $identifier")
                    }
                } else {
                    // Any reply that is not a list, including null, is treated as a failure to
                    // reach the channel.
                    ResultFactory.failure(ProxyError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.PigeonInternalInstanceManager.removeStrongReference'.",
                            ""))
                    Log.e("PigeonProxyApiRegistrar",
                            "Failed to remove Dart strong reference with identifier: $identifier")
                }
            }
        }
    }

    override fun onImageAvailable(reader: ImageReaderProxy) {
        when (kind) {
            // Kind 0: a null image or an IllegalStateException becomes a CaptureFailure for the
            // pending request; with no pending request the failure is dropped.
            0 -> {
                val pipeline = target as ImagePipeline
                try {
                    val image = reader.acquireLatestImage()
                    if (image != null) {
                        pipeline.onImageAcquired(image)
                    } else {
                        val request = pipeline.pendingRequest
                        if (request != null) {
                            val failure = CaptureFailure("Failed to acquire latest image", null)
                            // The error carries the pending request's id so the pipeline can tie
                            // the failure to that request.
                            pipeline.onFailure(CaptureError(request.requestId, failure))
                        }
                    }
                } catch (e: IllegalStateException) {
                    // Same failure path as a null image, but the exception is kept as the cause.
                    val request = pipeline.pendingRequest
                    if (request != null) {
                        val failure = CaptureFailure("Failed to acquire latest image", e)
                        pipeline.onFailure(CaptureError(request.requestId, failure))
                    }
                }
            }
            else -> {
                // Other kinds forward frames under the forwarder's lock, so the closed check, the
                // timestamp read and the queueing cannot interleave with other code holding that
                // lock.
                val forwarder = target as ImageForwarder
                synchronized(forwarder.lock) {
                    // Once the forwarder is closed, no image is acquired.
                    if (!forwarder.closed) {
                        val frame = reader.acquireNextImage()
                        if (frame != null) {
                            val image = frame.image()
                            if (image != null) {
                                // With override on, -1 means no timestamp is set and the image
                                // keeps its own; a stored 5000, say, replaces the image's
                                // timestamp before queueing.
                                if (forwarder.overrideTimestamp) {
                                    val timestamp = forwarder.timestamp
                                    if (timestamp != -1L) {
                                        image.setTimestamp(timestamp)
                                    }
                                }
                                // Reached only when both the frame and its image are non-null;
                                // otherwise the frame is skipped.
                                forwarder.writer.queueInputImage(image)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each branch either stores the Completer on its target for later completion or passes it to a
     * task on an executor, then returns a label string.
     */
    override fun attachCompleter(completer: Completer): Any {
        return when (kind) {
            1 -> {
                val repository = target as CameraRepository
                // The completer is set under the repository's lock, so code holding that lock sees
                // it either fully set or not yet set.
                synchronized(repository.lock) {
                    repository.deinitCompleter = completer
                    "CameraRepository-deinit"
                }
            }
            2 -> {
                val fetch = target as DeferredFetch
                // The fetch runs on a shared executor; the label ends with the uptime at
                // scheduling, e.g. "[fetch@123456]".
                Utils.executor().execute(DispatchRunnable(11, fetch, completer))
                "$fetch [fetch@${SystemClock.uptimeMillis()}]"
            }
            4 -> {
                val result = target as SettableResult
                // Unlike the repository branch, no lock is taken when storing the completer.
                result.completer = completer
                "SettableFuture hashCode: " + result.hashCode()
            }
            5 -> {
                (target as SurfaceOutputHandle).closeCompleter = completer
                "SurfaceOutputImpl close future complete"
            }
            9 -> {
                val source = target as AudioSourceHandle
                // The release work runs on the audio source's executor, not on the caller's
                // thread.
                source.executor.execute(TaskRunnable(8, source, completer))
                "AudioSource-release"
            }
            else -> {
                // Any kind other than 1, 2, 4, 5 and 9 lands here and needs a CaptureSessionHandle
                // target.
                val session = target as CaptureSessionHandle
                session.executor.execute(TaskRunnable(23, session, completer))
                "updateSessionConfigAsync"
            }
        }
    }

    /**
     * Argument casts sit outside each try, so a message of the wrong shape throws to the caller
     * instead of being sent back; only failures while building or registering the instance become
     * a wrapped error reply.
     */
    override fun onMessage(message: Any?, reply: ReplySink) {
        when (kind) {
            17 -> {
                val binder = target as ProxyApiBinder
                // Kind 17: numeric arguments arrive as Long.
                val identifier = (message as List<Any?>)[0] as Long
                val wrapped = try {
                    binder.registrar.instanceManager.addInstance(identifier, ApiCallback(binder))
                    ResultLists.wrap(null)
                } catch (e: Throwable) {
                    Utils.wrapError(e)
                }
                reply.send(wrapped)
            }
            18 -> {
                val binder = target as ProxyApiBinder
                val args = message as List<Any?>
                val identifier = args[0] as Long
                val lower = args[1] as Long
                val upper = args[2] as Long
                val wrapped = try {
                    // Longs are narrowed with toInt, so values outside Int range wrap; e.g.
                    // 4294967297 becomes 1.
                    binder.registrar.instanceManager.addInstance(identifier, Range(lower.toInt(), upper.toInt()))
                    ResultLists.wrap(null)
                } catch (e: Throwable) {
                    Utils.wrapError(e)
                }
                reply.send(wrapped)
            }
            19 -> {
                val binder = target as ProxyApiBinder
                val args = message as List<Any?>
                val identifier = args[0] as Long
                val width = args[1] as Long
                val height = args[2] as Long
                val wrapped = try {
                    binder.registrar.instanceManager.addInstance(identifier, Size(width.toInt(), height.toInt()))
                    ResultLists.wrap(null)
                } catch (e: Throwable) {
                    Utils.wrapError(e)
                }
                reply.send(wrapped)
            }
            20 -> {
                val binder = target as ProxyApiBinder
                val identifier = (message as List<Any?>)[0] as Long
                val wrapped = try {
                    // Only the identifier is read; the registered object is the AE lock key
                    // constant itself.
                    binder.registrar.instanceManager.addInstance(identifier, CaptureRequest.CONTROL_AE_LOCK)
                    ResultLists.wrap(null)
                } catch (e: Throwable) {
                    Utils.wrapError(e)
                }
                reply.send(wrapped)
            }
            21 -> {
                val binder = target as ProxyApiBinder
                val args = message as List<Any?>
                val identifier = args[0] as Long
                // The map is passed to buildCaptureOptions unchecked; wrong key or value types
                // surface only when it is used.
                val options = args[1] as Map<CaptureRequest.Key<*>, Any?>
                val wrapped = try {
                    binder.registrar.instanceManager.addInstance(identifier, ProxyApiBinder.buildCaptureOptions(options))
                    ResultLists.wrap(null)
                } catch (e: Throwable) {
                    Utils.wrapError(e)
                }
                reply.send(wrapped)
            }
            22 -> {
                val binder = target as ProxyApiBinder
                val args = message as List<Any?>
                val identifier = args[0] as Long
                val cameraInfo = args[1] as CameraInfoWrapper
                val x = args[2] as Double
                val y = args[3] as Double
                val wrapped = try {
                    val registrar = binder.registrar
                    val manager = registrar.instanceManager
                    // API 30+ takes the context's display; older releases use the window manager's
                    // default display.
                    val display: Display? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        registrar.context.display
                    } else {
                        (registrar.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                    }
                    // Thrown inside the try, so a missing display reaches the caller as a wrapped
                    // error rather than a crash.
                    if (display == null) {
                        throw IllegalStateException("A Display could not be retrieved.")
                    }
                    // Coordinates arrive as Double and are narrowed to Float.
                    manager.addInstance(identifier, DisplayPointFactory(display, cameraInfo, x.toFloat(), y.toFloat()))
                    ResultLists.wrap(null)
                } catch (e: Throwable) {
                    Utils.wrapError(e)
                }
                reply.send(wrapped)
            }
            23 -> {
                val binder = target as ProxyApiBinder
                val identifier = (message as List<Any?>)[0] as Long
                val wrapped = try {
                    binder.registrar.instanceManager.addInstance(identifier, MergedCallback(1, binder))
                    ResultLists.wrap(null)
                } catch (e: Throwable) {
                    Utils.wrapError(e)
                }
                reply.send(wrapped)
            }
            24 -> {
                val binder = target as ProxyApiBinder
                val args = message as List<Any?>
                val identifier = args[0] as Long
                // The Size arrives already decoded, unlike kind 19, which builds one from two
                // Longs.
                val size = args[1] as Size
                val wrapped = try {
                    binder.registrar.instanceManager.addInstance(identifier, PreviewSize(size))
                    ResultLists.wrap(null)
                } catch (e: Throwable) {
                    Utils.wrapError(e)
                }
                reply.send(wrapped)
            }
            25 -> {
                // Kind 25 registers through the SystemServices registrar instead of a
                // ProxyApiBinder.
                val services = target as SystemServices
                val args = message as List<Any?>
                val identifier = args[0] as Long
                val previewSize = args[1] as PreviewSize?
                val resolutionRule = args[2] as ResolutionRule?
                val aspectRatioRule = args[3] as AspectRatioRule?
                val wrapped = try {
                    // All three rules may be null; only the aspect-ratio rule falls back to a
                    // default.
                    services.pigeonRegistrar.instanceManager.addInstance(identifier,
                            ResolutionSelection(aspectRatioRule ?: AspectRatioRule.DEFAULT, resolutionRule, previewSize))
                    ResultLists.wrap(null)
                } catch (e: Throwable) {
                    Utils.wrapError(e)
                }
                reply.send(wrapped)
            }
            else -> {
                // Any kind not matched above lands here and needs a SystemServices target.
                val services = target as SystemServices
                val identifier = (message as List<Any?>)[0] as Long
                val wrapped = try {
                    services.pigeonRegistrar.instanceManager.addInstance(identifier, SystemServicesListener(services))
                    ResultLists.wrap(null)
                } catch (e: Throwable) {
                    Utils.wrapError(e)
                }
                reply.send(wrapped)
            }
        }
    }

    /**
     * Rounds to the nearest Long; with a ratio of 3/2, an input of 101 gives 151.5, which rounds
     * to 152.
     */
    override fun transform(input: Any?): Any? {
        // The input must be a Long; anything else throws ClassCastException.
        var value = input as Long
        val ratio = (target as RatioScaler).ratio
        // Scale only when a ratio other than 1 is set.
        if (ratio != null && ratio.denominator != ratio.numerator) {
            value = Math.round(ratio.toDouble() * value)
        }
        return value
    }
}
