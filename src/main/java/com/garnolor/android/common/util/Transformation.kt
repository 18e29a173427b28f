/*
 * Wraps a ValueConsumer as a Kotlin function that calls accept.
 */
package com.garnolor.android.common.util

import unnamed.ValueConsumer

fun <T> asUnitFunction(function: ValueConsumer<T>): (T) -> Unit = { function.accept(it) }
