package com.garnolor.android.common.components;

import android.content.Context;

import com.bumptech.glide.load.DecodeFormat;

import unnamed.GlideBuilder;
import unnamed.GlideModule;
import unnamed.GlideRegistry;

public class GlideConfiguration implements GlideModule {
    @Override
    public void a(final Context context, final GlideBuilder builder) {
        // Prefers ARGB_8888, which costs four bytes per pixel.
        builder.a(DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * Nothing is registered here.
     */
    @Override
    public void a(final Context context, final GlideRegistry registry) {
    }
}
