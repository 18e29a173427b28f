package unnamed

/** A use case that suspends until it has its result or the error it failed with. */
interface CoroutineUseCase<Params, Result, Error> {

    suspend fun execute(params: Params): CallResult<Result, Error>
}
