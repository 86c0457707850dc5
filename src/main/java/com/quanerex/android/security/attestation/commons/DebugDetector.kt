package com.quanerex.android.security.attestation.commons

import android.os.Debug

/** Tells whether a debugger is attached to, or awaited by, the app. */
class DebugDetector {
    fun isDebuggable(): Boolean = Debug.isDebuggerConnected() || Debug.waitingForDebugger()
}
