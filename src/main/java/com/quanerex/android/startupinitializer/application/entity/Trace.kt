/*
 * Supplies factories that turn a trace name into a MetricsSession: one built by TraceRegistry and
 * a private one that builds TestTrace. TestTrace measures elapsed time with SystemClock and
 * reports it through Logger rather than a registry. Its listener ignores every attribute it is
 * given.
 */
package com.quanerex.android.startupinitializer.application.entity

import android.os.SystemClock
import com.quanerex.android.metrics.MetricsListener
import com.quanerex.android.metrics.MetricsSession
import com.quanerex.android.metrics.TraceRegistry
import com.quanerex.android.metrics.Trackable
import com.quanerex.android.startupinitializer.application.extension.Logger

object Trace {

    val defaultProvider: (String) -> MetricsSession = { TraceRegistry.createTrace(it) }

    private val testProvider: (String) -> MetricsSession = { TestTrace(it) }

    class TestTrace(val name: String) : MetricsSession {

        private val attributes: TestTraceAttributes = TestTraceAttributes()
        private val tags: TestTraceTags = TestTraceTags()
        private var startTime: Long = 0

        override fun getListener(): TestTraceAttributes = attributes

        override fun start() {
            startTime = SystemClock.elapsedRealtime()
            Logger.write(message = "$name start")
        }

        override fun stop() {
            // Example: start at 1000 and stop at 1250 logs "name 250ms" and then "name stop".
            val elapsed = SystemClock.elapsedRealtime() - startTime
            Logger.write(message = "$name ${elapsed}ms")
            Logger.write(message = "$name stop")
        }

        class TestTraceAttributes : MetricsListener {

            override fun setAttribute(name: String, metricValue: String?) {
                // Empty
            }
        }

        class TestTraceTags : Trackable
    }
}
