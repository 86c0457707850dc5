package com.quanerex.android.dynamic.exceptions

/**
 * Play Core refused a new install session while others are active; the installer cancels its own
 * download instead of failing the install.
 */
class ActiveSessionLimitExceeded : PlayCoreException("Active sessions limit exceeded")
