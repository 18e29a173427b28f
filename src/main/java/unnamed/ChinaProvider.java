package unnamed;

/** Tells the screens whether the app runs in its edition for China (which this build is not). */
public class ChinaProvider {
}
