package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for the image cropper library (not served): the crop options the app names.
 */
public final class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }
}
