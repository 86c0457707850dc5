package com.quanerex.android.errorhandler.v2.utils.metrics.drasavel

import sync.events.MetricTrace

/**
 * The three fields each Drasavel metric event carries.
 */
internal data class TraceModel(
    val team: String,
    val errorId: String,
    val number: String
) : MetricTrace
