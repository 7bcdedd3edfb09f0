package contentinfo

import android.net.Uri
import android.os.Bundle

/** Builds the payload that a view receives. */
abstract class PayloadBuilder {
    abstract fun setLinkUri(linkUri: Uri?)

    abstract fun setExtras(extras: Bundle?)

    abstract fun build(): Any
}
