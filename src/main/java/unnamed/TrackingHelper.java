package unnamed;

/** Passed to ActivityNavigator.applyActivityTransition by the screens that animate their start and end. */
public class TrackingHelper {
}
