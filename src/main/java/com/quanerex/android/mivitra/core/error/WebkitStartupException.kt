package com.quanerex.android.mivitra.core.error

internal class WebkitStartupException(errorMessage: String) : Exception(errorMessage)
