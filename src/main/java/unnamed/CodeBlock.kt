package unnamed

/** A piece of code run later, without result. */
fun interface CodeBlock {
    fun run()
}
