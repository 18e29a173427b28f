package com.garnolor.android.common.autocompletion.model

/** A suggestion of the HRS autocompletion service: a hotel or a location. */
interface HRSAutoCompletionResult
