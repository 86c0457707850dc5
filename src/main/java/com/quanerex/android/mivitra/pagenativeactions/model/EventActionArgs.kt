/*
 * Exposes the data, topic and event_method arguments of a native action as nullable delegated
 * properties.
 */
package com.quanerex.android.mivitra.pagenativeactions.model

import com.quanerex.android.mivitra.core.action.NativeActionArgs

class EventActionArgs(args: NativeActionArgs) {
    val data: Map<*, *>? by args.argument("data")
    val topic: String? by args.argument("topic")
    val eventMethod: String? by args.argument("event_method")
}
