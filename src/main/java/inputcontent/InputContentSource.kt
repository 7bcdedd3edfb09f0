/*
 * Wraps the InputContentInfo that an IME commits and forwards each call to it: the permission
 * request, the description, the content URI and the nullable link URI, or it returns the info
 * itself.
 */
package inputcontent

import android.content.ClipDescription
import android.net.Uri
import android.os.Parcelable
import android.view.inputmethod.InputContentInfo

/** The content that an IME commits, in the framework's InputContentInfo. */
class InputContentSource(private val info: InputContentInfo) {
    fun requestPermission() {
        info.requestPermission()
    }

    fun unwrap(): Parcelable = info

    fun getDescription(): ClipDescription = info.description

    fun getContentUri(): Uri = info.contentUri

    fun getLinkUri(): Uri? = info.linkUri
}
