package futures

interface Resolver {
    /** Keeps the completer or hands it to the work that resolves it; gives a label. */
    fun attachCompleter(completer: Completer): Any
}
