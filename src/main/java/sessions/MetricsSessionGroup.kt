package sessions

import com.quanerex.android.metrics.MetricsListener
import com.quanerex.android.metrics.MetricsSession

/**
 * Several [sessions] run as one: started, stopped and given attributes together.
 */
class MetricsSessionGroup(val sessions: List<MetricsSession>) : MetricsSession {

    private val listener = MetricsListener { key, value -> sessions.forEach { it.listener.setAttribute(key, value) } }

    override fun getListener(): MetricsListener = listener

    override fun start() = sessions.forEach { it.start() }

    override fun stop() = sessions.forEach { it.stop() }
}
