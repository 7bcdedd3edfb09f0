package contentinfo

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

/** The payload before API 31: the builder holds all of it and is its own payload. */
class LegacyPayloadBuilder : PayloadBuilder() {
    @JvmField
    var clip: ClipData? = null

    @JvmField
    var source = 0

    @JvmField
    var linkUri: Uri? = null

    @JvmField
    var extras: Bundle? = null

    override fun setLinkUri(linkUri: Uri?) {
        this.linkUri = linkUri
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    override fun build(): Any = this
}
