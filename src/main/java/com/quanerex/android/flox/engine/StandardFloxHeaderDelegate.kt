/*
 * No-op FloxHeaderDelegate that ignores every header; FloxHeaderBehaviour uses it by default.
 */
package com.quanerex.android.flox.engine

import com.quanerex.android.flox.engine.flox_models.StandardHeader

class StandardFloxHeaderDelegate : FloxHeaderDelegate {
    override fun handleHeader(standardHeader: StandardHeader) {
        // Does nothing by default.
    }
}
