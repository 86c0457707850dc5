/*
 * Contract for models that expose an optional string id.
 */
package com.quanerex.android.flox.engine.event_data_models

interface Identifiable {
    val id: String?
}
