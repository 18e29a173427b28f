package unnamed;

/**
 * Work run once at the end of the app's start.
 */
public class StartupTask {

    private boolean done;

    public void run() {
        done = true;
    }
}
