/*
 * Stand-in for the old support library (com.android.support:support-v4, not served here), for the
 * members TwoWayView 0.1.4 calls; it delegates to the platform.
 */
package android.support.v4.util;

public class SparseArrayCompat<E> extends android.util.SparseArray<E> {
}
