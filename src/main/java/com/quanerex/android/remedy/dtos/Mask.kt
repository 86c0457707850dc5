/*
 * Formats text into a fixed pattern in which each representation character is a slot for one input
 * character and every other character is copied as is, then works out where the cursor should go
 * after the edit. apply must run before getCursorPosition, since it sets rawText, writing and
 * unformattedValue, which the cursor logic reads; pattern must be non-null for both. All five
 * fields, this edit state included, are written to the Parcel and restored in constructor order.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import text.StringUtils
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * unformattedValue is the pattern with filled slots replaced by input and unfilled ones left as
 * representation; rawText is the last input with SPACE and every pattern character stripped.
 */
@Model
data class Mask(
    val representation: Char = SPACE,
    val pattern: String? = null,
    private var writing: Boolean = false,
    private var unformattedValue: String = "",
    private var rawText: String? = null
) : Parcelable {

    /**
     * Looks one past the cursor while writing (capped at the pattern length) or one before it
     * otherwise, and is true when the first unfilled slot lies before the cursor or is the first
     * slot found from that point on.
     */
    private fun shouldHandleCursor(cursorPosition: Int): Boolean {
        val mostRightPosition =
            when {
                writing -> if (cursorPosition >= pattern!!.length) pattern.length else cursorPosition + 1
                cursorPosition > 0 -> cursorPosition - 1
                else -> 0
            }

        return unformattedValue.indexOf(
            representation
        ) != -1 && unformattedValue.indexOf(representation) < cursorPosition ||
            unformattedValue.indexOf(
                representation
            ) == pattern!!.substring(mostRightPosition).indexOf(representation) + mostRightPosition
    }

    private fun unFormat(formattedText: String): String {
        // With pattern "##/##", the text "12/3" followed by SPACE becomes "123".
        var unmaskedText = formattedText.replace(SPACE.toString(), "")
        pattern!!.toCharArray().forEach {
            unmaskedText = unmaskedText.replace(it.toString(), "")
        }
        return unmaskedText
    }

    fun apply(text: String): String {
        // True when the previous raw text was empty and text arrived, or when the text is longer
        // than the pattern.
        writing = ((StringUtils.isEmpty(rawText) && text.isNotEmpty()) ||
            text.length > pattern!!.length)
        rawText = unFormat(text)
        // Empty input returns early and leaves unformattedValue from the previous call unchanged.
        if (rawText!!.isEmpty()) {
            return rawText as String
        }
        val maskedText = StringBuilder()
        val unmaskedText = StringBuilder()
        var factoredTextArray = rawText!!.toCharArray()
        // With pattern "##/##", representation '#' and raw text "123", the result is "12/3" plus
        // SPACE and unformattedValue becomes "12/3#"; raw characters beyond the last slot are
        // dropped.
        pattern!!.toCharArray().forEach {
            if (it == representation) {
                if (factoredTextArray.isNotEmpty()) {
                    maskedText.append(factoredTextArray[0])
                    unmaskedText.append(factoredTextArray[0])
                    // Consume the character that was just placed
                    factoredTextArray = StringBuilder(String(factoredTextArray)).deleteCharAt(0).toString().toCharArray()
                } else {
                    maskedText.append(SPACE)
                    unmaskedText.append(it)
                }
            } else {
                maskedText.append(it)
                unmaskedText.append(it)
            }
        }
        unformattedValue = unmaskedText.toString()
        return maskedText.toString()
    }

    /**
     * rawText!! throws until apply has run; the checks below run in order and the first match
     * wins.
     */
    fun getCursorPosition(currentCursorPosition: Int): Int {
        var cursorPosition = currentCursorPosition
        if (rawText!!.isEmpty()) {
            return 0
        }

        // With unformattedValue "1#/##" and cursor 3, the cursor sits on an unfilled slot and
        // moves to the first one, 1.
        if (cursorPosition < unformattedValue.length && unformattedValue[cursorPosition] == representation) {
            cursorPosition = unformattedValue.indexOf(
                representation
            )
            return cursorPosition
        }

        // With "##/##" filled as "12/34" and cursor 3 just after '/', the next slot is 3 and the
        // result is 4.
        if (writing && (
            cursorPosition < pattern!!.length && cursorPosition > 0 &&
                pattern[cursorPosition - 1] != representation &&
                unformattedValue.indexOf(representation) == -1
            )
        ) {
            val caretPositionNextRepresentationMask = pattern.substring(cursorPosition).indexOf(
                representation
            ) + cursorPosition
            return caretPositionNextRepresentationMask + 1
        }

        // The cursor snaps to a slot boundary: forward to the next slot while writing, otherwise
        // just after the last slot before it (0 if none), or startPosition when it sits on the
        // first slot.
        if (!shouldHandleCursor(cursorPosition) && cursorPosition < pattern!!.length) {
            val caretPositionNextRepresentationPattern = pattern.substring(cursorPosition).indexOf(
                representation
            )

            return when {
                writing && (
                    unformattedValue.indexOf(representation) != -1 ||
                        caretPositionNextRepresentationPattern != -1
                    ) -> cursorPosition + caretPositionNextRepresentationPattern

                !writing -> {
                    val startPosition =
                        if (pattern.indexOf(representation) == 0) {
                            0
                        } else {
                            pattern.indexOf(
                                representation
                            ) - 1
                        }
                    if (cursorPosition == pattern.indexOf(
                            representation
                        )
                    ) {
                        startPosition
                    } else {
                        pattern.substring(
                            0,
                            cursorPosition
                        ).lastIndexOf(representation) + 1
                    }
                }

                else -> cursorPosition
            }
        }
        // The first unfilled slot, or the value's length when every slot is filled.
        val caretPositionMostRight = if (unformattedValue.indexOf(representation) == -1) {
            unformattedValue.length
        } else {
            unformattedValue.indexOf(representation)
        }

        // Once caretPositionMostRight is positive in the non-writing branch, the first iteration
        // returns, so only the first pattern character is compared with the character before it.
        pattern!!.toCharArray().forEach { char ->
            when {
                writing -> {
                    if (caretPositionMostRight < unformattedValue.length && unformattedValue[caretPositionMostRight] == char) {
                        return caretPositionMostRight
                    }
                }

                else -> {
                    if (caretPositionMostRight > 0 && unformattedValue[caretPositionMostRight - 1] == char) {
                        return caretPositionMostRight - 1
                    }
                    if (caretPositionMostRight > 0) {
                        return when {
                            cursorPosition == 0 -> 0

                            else -> {
                                pattern.substring(
                                    0,
                                    caretPositionMostRight
                                ).lastIndexOf(representation) + 1
                            }
                        }
                    }
                }
            }
        }
        return caretPositionMostRight
    }

    override fun writeToParcel(parcel: Parcel, _flags: Int) {
        // representation is stored as its Int code and read back with toChar; unformattedValue is
        // never null, so the reader takes it with !!.
        parcel.writeInt(representation.toInt())
        parcel.writeString(pattern)
        parcel.writeInt(if (writing) 1 else 0)
        parcel.writeString(unformattedValue)
        parcel.writeString(rawText)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Mask> {
        // Shown in place of mask slots that have no input yet
        private const val SPACE = '\u2000'

        override fun createFromParcel(parcel: Parcel) = Mask(
            parcel.readInt().toChar(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<Mask?> = arrayOfNulls(size)
    }
}
