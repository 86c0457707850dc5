/*
 * Names attestation running modes whose toString yields the representation string, so PREFETCH
 * prints as prefetch_only.
 */
package com.quanerex.android.security.attestation

enum class RunningMode(var representation: String) {
    PUBLISH_RESULT("publish_result"),
    BACKGROUND("background"),
    PREFETCH("prefetch_only"),
    REFETCH("refetch_only"),
    CACHE_ONLY("cache_only");

    override fun toString(): String {
        return representation
    }
}
