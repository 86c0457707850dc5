/*
 * Holds a private bit mask with two single-bit constants, and merges masks through union; equals
 * counts two flags as equal when their masks share any set bit.
 */
package com.quanerex.android.mivitra.core.action

class ActionFlags private constructor(private val bits: Int) {
    fun union(actionContext: ActionFlags): ActionFlags = ActionFlags(bits or actionContext.bits)

    override fun equals(other: Any?) = other is ActionFlags &&
        (other.bits and bits) != 0

    override fun hashCode() = bits

    companion object {
        @JvmStatic
        fun getBitOne() = BIT_ONE

        @JvmStatic
        fun getBitTwo() = BIT_TWO

        val BIT_ONE = ActionFlags(1 shl 0)
        val BIT_TWO = ActionFlags(1 shl 1)
    }
}
