package unnamed

/** A task of a block: it emits its values to the callback, which it also has as its receiver. */
class CoroutineTask<Result>(private val block: suspend TaskCallback<Result>.(TaskCallback<Result>) -> Unit) : Task<Result> {

    override suspend fun run(callback: TaskCallback<Result>) = callback.block(callback)

    fun execute(taskExecutor: TaskExecutor, callback: TaskCallback<Result>) = taskExecutor.execute(this, callback)
}
