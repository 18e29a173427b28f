package unnamed

/** A piece of code run later, with a result. */
fun interface ResultCodeBlock<R> {
    fun run(): R
}
