/*
 * Reads action arguments from a map through NativeActionArgs's property delegates, declared on a
 * small PushArgs class. A value of the wrong type reads as the declared default. A missing key
 * reads as the default, or as null for a nullableField.
 */
package com.quanerex.android.mivitra.core.action

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The arguments a page sends with an action, read through the delegates the actions declare.
 */
class NativeActionArgsTest {

    private class PushArgs(args: NativeActionArgs) {
        val deeplink: String? by args.nullableField("deeplink")
        val replace: Boolean by args.field(false, "replace")
        /**
         * Declared with a default only. The map holds nothing for this property, so it reads push.
         */
        val transition: String by args.field("push")
    }

    @Test
    fun readsGivenValuesAndFallsBackOnMissingOrWrongTypes() {
        // replace holds the String yes rather than a Boolean, so it falls back to false.
        val args = PushArgs(NativeActionArgs(mapOf("deeplink" to "valdatec://home", "replace" to "yes")))

        assertEquals("valdatec://home", args.deeplink)
        assertEquals(false, args.replace)
        assertEquals("push", args.transition)
    }

    @Test
    fun aMissingNullableFieldReadsNull() {
        assertNull(PushArgs(NativeActionArgs(emptyMap())).deeplink)
    }
}
