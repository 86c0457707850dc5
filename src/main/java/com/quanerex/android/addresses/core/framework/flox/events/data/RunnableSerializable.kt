/*
 * Wraps a lambda in a RunnableSerializable whose run invokes it, inside ProgrammaticEventData.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

internal fun toProgrammaticEventData(action: () -> Unit) = ProgrammaticEventData(
    object : RunnableSerializable {
        override fun run() {
            action.invoke()
        }
    }
)
