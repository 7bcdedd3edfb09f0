package camera

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import contentinfo.PayloadBuilder
import inputcontent.InputContentSource

/**
 * Either the holder of the content that an IME commits ([impl]), or, from API 31, the builder of
 * the framework's ContentInfo for a clip and its source.
 */
class ContentCompatHolder private constructor(@JvmField val impl: Any?, private val builder: ContentInfo.Builder?) :
        PayloadBuilder() {
    constructor(impl: InputContentSource) : this(impl, null)

    constructor(clip: ClipData, source: Int) : this(null, ContentInfo.Builder(clip, source))

    override fun setLinkUri(linkUri: Uri?) {
        builder!!.setLinkUri(linkUri)
    }

    override fun setExtras(extras: Bundle?) {
        builder!!.setExtras(extras)
    }

    override fun build(): Any = builder!!.build()
}
