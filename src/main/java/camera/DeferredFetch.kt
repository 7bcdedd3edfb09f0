package camera

/** The work that is fetched in the background, handed in by the caller. */
fun interface DeferredFetch {
    fun fetch(): Any?
}
