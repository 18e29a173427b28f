package com.garnolor.android.common.util;

/** Marks the models that are stored and read as JSON with Gson. */
public interface Gsonable {
}
