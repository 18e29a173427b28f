package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the image cropper library's crop screen (not served): it returns the image it was
 * given, uncropped.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
