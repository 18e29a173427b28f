package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Flutter engine's view (not served): a plain container; it renders nothing.
 */
public class FlutterView extends FrameLayout {

    public FlutterView(Context context) {
        super(context);
    }
}
