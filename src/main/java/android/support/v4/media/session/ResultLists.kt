package android.support.v4.media.session

object ResultLists {
    /** The success envelope: a list of the one result. */
    fun wrap(result: Any?): List<Any?> = listOf(result)
}
