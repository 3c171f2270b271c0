package com.obsavo.android.intentCaller

import android.content.Intent
import android.os.Parcelable

/** Intent extra holding an activity's Parcelable parameter, and the Parcelable result it returns. */
const val PARAMETER_KEY = "obsavo.parameter"

/** The Parcelable stored under PARAMETER_KEY, or null when there is none. */
@Suppress("DEPRECATION")
fun <T : Parcelable> Intent.getParameter(): T? = getParcelableExtra(PARAMETER_KEY)
