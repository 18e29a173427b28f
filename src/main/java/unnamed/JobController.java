package unnamed;

/** The running job, as its work sees it. */
public interface JobController {
}
