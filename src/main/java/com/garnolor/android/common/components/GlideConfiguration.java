/*
 * Glide module that makes decoded bitmaps prefer the ARGB_8888 format, keeping full colour and
 * alpha at the cost of memory. It registers no extra components.
 */
package com.garnolor.android.common.components;

import android.content.Context;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.Glide;

public class GlideConfiguration implements GlideModule {
    @Override
    public void applyOptions(final Context context, final GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(final Context context, final Glide glide) {
    }
}
