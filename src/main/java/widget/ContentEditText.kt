/*
 * Routes rich content that an IME commits into this EditText's receive-content handling. The input
 * connection wraps the framework's own connection and overrides only commitContent. That call
 * wraps the InputContentInfo in InputContentSource, then in ContentCompatHolder, and hands it to a
 * kind-0 CallbackDispatcher; every other call passes straight through.
 */
package widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.view.inputmethod.InputContentInfo
import android.widget.EditText
import camera.CallbackDispatcher
import camera.ContentCompatHolder
import inputcontent.InputContentSource

/** An EditText that takes the content an IME commits through its InputConnection. */
class ContentEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        EditText(context, attrs) {
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // Without a base connection there is nothing to wrap, so the view offers no connection at
        // all.
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        val dispatcher = CallbackDispatcher(0, this)
        return object : InputConnectionWrapper(connection, false) {
            override fun commitContent(info: InputContentInfo, flags: Int, opts: Bundle?): Boolean =
                    dispatcher.onCommitContent(ContentCompatHolder(InputContentSource(info)), flags, opts)
        }
    }
}
