/*
 * Robolectric tests that content an IME commits through ContentEditText's input connection reaches
 * the view's receive-content listener as a ContentInfo. The payload must carry the committed URI
 * and description, the link URI, the input-method source, and the caller's extras together with
 * the original InputContentInfo. The caller's Bundle must stay unchanged.
 */
package widget

import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputContentInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContentEditTextTest {
    private val editText = ContentEditText(RuntimeEnvironment.getApplication())
    private val content = Uri.parse("content://media/image/1")
    private val link = Uri.parse("https://example.com/image")
    private val info = InputContentInfo(content, ClipDescription("photo", arrayOf("image/png")), link)

    @Test
    fun commitContentReachesListener() {
        val received = ArrayList<ContentInfo>()
        // The listener takes images and returns null, meaning it consumed all of the content, so
        // commitContent must return true.
        editText.setOnReceiveContentListener(arrayOf("image/*")) { _, payload -> received.add(payload); null }
        val extras = Bundle().apply { putString("key", "value") }
        assertTrue(editText.onCreateInputConnection(EditorInfo())!!.commitContent(info, 1, extras))
        val payload = received.single()
        assertEquals(content, payload.clip.getItemAt(0).uri)
        assertEquals("photo", payload.clip.description.label)
        assertEquals(link, payload.linkUri)
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, payload.source)
        assertEquals("value", payload.extras!!.getString("key"))
        @Suppress("DEPRECATION")
        assertSame(info, payload.extras!!.getParcelable<InputContentInfo>("androidx.core.view.extra.INPUT_CONTENT_INFO"))
        // The InputContentInfo goes into the payload's extras, never into the caller's own Bundle.
        assertEquals(setOf("key"), extras.keySet())
    }

    @Test
    fun commitContentWithoutListenerIsNotConsumed() {
        // With no listener the content is not consumed, so commitContent returns false.
        assertFalse(editText.onCreateInputConnection(EditorInfo())!!.commitContent(info, 0, null))
    }
}
