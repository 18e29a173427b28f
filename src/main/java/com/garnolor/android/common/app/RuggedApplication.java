package com.garnolor.android.common.app;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * Intermediate class for sub-classes, which doesn't define Application hierarchy in the manifest.
 */
@SuppressLint("Registered")
public class RuggedApplication extends Application {}
