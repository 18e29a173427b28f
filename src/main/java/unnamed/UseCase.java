package unnamed;

/** A use case: it runs on the caller's thread and returns its result. */
public interface UseCase<Params, Result> {

    Result execute(Params params);
}
