package app.lookup

import kotlin.reflect.jvm.internal.impl.incremental.components.Position
import kotlin.reflect.jvm.internal.impl.incremental.components.ScopeKind

/**
 * Receives the names looked up in a scope, with the file and position of each lookup.
 */
interface LookupTracker {
    /**
     * Tells callers whether record needs a real position for each lookup.
     */
    fun requiresPosition(): Boolean
    fun record(
        filePath: String,
        position: Position,
        scopeFqName: String,
        scopeKind: ScopeKind,
        name: String
    )

    /** A lookup tracker that discards everything. */
    object NoOpLookupTracker : LookupTracker {
        // No positions are needed, since record drops everything.
        override fun requiresPosition(): Boolean = false
        // The empty body ignores every lookup.
        override fun record(filePath: String, position: Position, scopeFqName: String, scopeKind: ScopeKind, name: String) {}
    }
}
