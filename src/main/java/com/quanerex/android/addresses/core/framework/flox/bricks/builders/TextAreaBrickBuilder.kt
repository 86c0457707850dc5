/*
 * Maps "input_text_area" bricks to a text area wrapper through the shared text input builder;
 * createWrapper makes a new wrapper per call and everything else is inherited.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.content.Context
import com.quanerex.android.addresses.core.framework.flox.bricks.data.TextAreaData
import com.quanerex.android.addresses.core.presentation.widgets.AndesTextAreaFloxWrapper
import registration.BrickRegistration

@BrickRegistration(
    keys = ["input_text_area"],
    dataType = TextAreaData::class,
)
internal class TextAreaBrickBuilder : AndesTextInputBuilder<AndesTextAreaFloxWrapper,
    @JvmSuppressWildcards TextAreaData> {

    override fun createWrapper(context: Context) = AndesTextAreaFloxWrapper(context)
}
