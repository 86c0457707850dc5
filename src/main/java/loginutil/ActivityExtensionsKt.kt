/*
 * Extension that clears the session held by an activity's SessionLessComponent, if present.
 */
package loginutil

import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.commons.core.behaviour.login.SessionLessComponent

fun AbstractActivity.clearSessionLess() {
    this.getComponent(SessionLessComponent::class.java)?.clearSession()
}
