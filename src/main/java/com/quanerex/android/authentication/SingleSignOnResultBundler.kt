/*
 * Wraps a result event in a new Bundle as a Serializable under a fixed key.
 */
package com.quanerex.android.authentication

import android.os.Bundle

internal class SingleSignOnResultBundler {
    fun toBundle(event: SingleSignOnIntentResultEvent): Bundle {
        return Bundle().apply {
            putSerializable("single_sign_on_intent_result_event_key", event)
        }
    }
}
