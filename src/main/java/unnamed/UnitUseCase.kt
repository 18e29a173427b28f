package unnamed

/** A use case without parameters. */
interface UnitUseCase<Result> : UseCase<Unit, Result>
