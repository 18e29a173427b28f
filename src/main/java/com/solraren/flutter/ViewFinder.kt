package com.solraren.flutter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import io.flutter.embedding.android.FlutterSurfaceView
import io.flutter.embedding.android.FlutterTextureView
import io.flutter.embedding.android.FlutterView

/**
 * Provide functions to find specific views
 */
internal object ViewFinder {

    /**
     * Return the first instance of a view matching a given class
     */
    private fun <T> findRecursively(view: View, viewClass: Class<T>): T? {
        // The view itself is checked before its children, so a matching container is returned even
        // when it also holds matches.
        if (viewClass.isInstance(view)) {
            @Suppress("UNCHECKED_CAST")
            return view as T
        }

        if (view is ViewGroup) {
            val childCount = view.childCount
            // Depth-first in child order: a match in an earlier child's subtree wins over any
            // match in later siblings.
            for (i in 0 until childCount) {
                val child = view.getChildAt(i)
                val result = findRecursively(child, viewClass)
                if (result != null) {
                    return result
                }
            }
        }

        // Null when neither this view nor any descendant matches.
        return null
    }

    /**
     * Returns the FlutterSurfaceView inside a FlutterView
     */
    fun findFlutterSurfaceView(flutterView: FlutterView): FlutterSurfaceView? =
        findRecursively(
            flutterView,
            FlutterSurfaceView::class.java
        )

    /**
     * Returns the FlutterTextureView inside a FlutterView
     */
    fun findFlutterTextureView(flutterView: FlutterView): FlutterTextureView? =
        findRecursively(
            flutterView,
            FlutterTextureView::class.java
        )

    /**
     * Return the FlutterView of an activity
     */
    fun findFlutterView(activity: Activity): FlutterView? =
        findRecursively(activity.window.decorView, FlutterView::class.java)
}
