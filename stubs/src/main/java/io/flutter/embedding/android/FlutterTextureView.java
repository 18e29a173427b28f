package io.flutter.embedding.android;

import android.content.Context;
import android.view.TextureView;

/**
 * Stand-in for the Flutter engine's texture (not served): a plain TextureView.
 */
public class FlutterTextureView extends TextureView {

    public FlutterTextureView(Context context) {
        super(context);
    }
}
