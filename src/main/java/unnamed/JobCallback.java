package unnamed;

/** Receives a background job's result on the main thread, with the host attached under the job's tag. */
public interface JobCallback<H, R> {

    void onResult(H host, R result);
}
