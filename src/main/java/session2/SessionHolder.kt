/*
 * Creates one random UUID-based session id for each holder instance.
 */
package session2

import java.util.UUID

class SessionHolder {
    val session: SessionId = SessionId(UUID.randomUUID().toString())
}
