package android.support.v4.app;

/**
 * Compile-time stand-in: Glide 3.7's RequestManagerRetriever names the old support-library fragment
 * classes in its overloads; the app uses androidx and never passes one.
 */
public class FragmentActivity extends android.app.Activity {
}
