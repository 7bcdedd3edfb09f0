package contentinfo

import android.os.Build
import android.view.ContentInfo
import android.view.View

object ContentCommitter {
    /** What the view did not take, null when it took all. Before API 31 nothing takes it. */
    fun receive(view: View, payload: Any): Any? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        view.performReceiveContent(payload as ContentInfo)
    } else {
        payload
    }
}
