/*
 * One callback that receives each StandardHeader to react to.
 */
package com.quanerex.android.flox.engine

import com.quanerex.android.flox.engine.flox_models.StandardHeader

interface FloxHeaderDelegate {
    fun handleHeader(standardHeader: StandardHeader)
}
