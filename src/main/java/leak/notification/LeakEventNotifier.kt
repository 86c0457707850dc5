/*
 * Turns each RetainInstanceEvent into a message string. It passes the message to h0_2.b.a()?.d
 * when that value is non-null, and posts a ShowToastTask with the same message to the handler
 * returned by HandlersKt.c().
 */
package leak.notification

import android.app.Application
import leakcanary.d_2
import leakcanary.internal.HandlersKt
import leakcanary.internal.RetainInstanceEvent
import leakcanary.internal.q_2
import leakcanary.internal.s_2
import leakcanary.internal.t_2
import leakcanary.internal.u_2
import app.resources5.StringIds
import shark.h0_2

class LeakEventNotifier(
    private val application: Application
) : q_2 {
    override fun onEvent(event: RetainInstanceEvent) {
        // The when is used as an expression and has no else branch, so every new event kind needs
        // its own branch here.
        val title = when (event) {
            RetainInstanceEvent.a_2 -> {
                application.getString(StringIds.noMoreObjectsMessage)
            }
            is s_2 -> application.getString(
                StringIds.retainedCountMessage,
                event.a(),
                d_2.b().m()
            )
            is u_2 -> event.a()
            is t_2 -> application.getString(StringIds.dumpWaitMessage)
        }
        h0_2.b.a()?.d(title)

        HandlersKt.c().post(ShowToastTask(title))
    }
}
