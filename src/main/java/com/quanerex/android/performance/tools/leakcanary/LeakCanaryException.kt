package com.quanerex.android.performance.tools.leakcanary

/**
 * Exception class that encapsulates a detected memory leak.
 */
class LeakCanaryException(message: String) : RuntimeException(message)
