/*
 * Image view that shows one of eleven bar bitmaps, indexed 0 to 10, chosen by rounding a rating;
 * the bitmaps are decoded once in the constructor and the view's minimum height is taken from the
 * first of them.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.garnolor.android.common.R;

public class RatingView extends AppCompatImageView {

    private Bitmap[] bitmaps;

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    private void loadBitmaps() {
        // Only the constructor calls this, so the eleven decodes happen once per view.
        if (bitmaps == null) {
            bitmaps = new Bitmap[11];

            final Resources res = getResources();

            bitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.bewertung_balken_00);
            bitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.bewertung_balken_10);
            bitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.bewertung_balken_20);
            bitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.bewertung_balken_30);
            bitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.bewertung_balken_40);
            bitmaps[5] = BitmapFactory.decodeResource(res, R.drawable.bewertung_balken_50);
            bitmaps[6] = BitmapFactory.decodeResource(res, R.drawable.bewertung_balken_60);
            bitmaps[7] = BitmapFactory.decodeResource(res, R.drawable.bewertung_balken_70);
            bitmaps[8] = BitmapFactory.decodeResource(res, R.drawable.bewertung_balken_80);
            bitmaps[9] = BitmapFactory.decodeResource(res, R.drawable.bewertung_balken_90);
            bitmaps[10] = BitmapFactory.decodeResource(res, R.drawable.bewertung_balken_100);

            // Reserves the bar's height before setRating has set any image, so the view does not
            // measure to zero height.
            setMinimumHeight(bitmaps[0].getHeight());
        }
    }

    public void setRating(float rating) {
        // Values outside [0, 11) are ignored and leave the current image; inside, rounding picks
        // the nearest bar, e.g. 6.4 gives bitmaps[6] and 6.5 gives bitmaps[7].
        if (rating >= 0f && rating < 11f) {
            // ratings from 10.5 round up to 11, which has no bitmap
            final int bitmapIndex = Math.min(Math.round(rating), bitmaps.length - 1);
            setImageBitmap(bitmaps[bitmapIndex]);
        }
    }
}
